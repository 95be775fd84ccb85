/*
 * Names a group of RecipeItems; recipeItems is var, so the list can be swapped after construction.
 */
package com.solbero.jyb.model.bean

data class RecipesType(
    val describe: String,
    val index: Int,
    val name: String,
    var recipeItems: List<RecipeItem>
)
