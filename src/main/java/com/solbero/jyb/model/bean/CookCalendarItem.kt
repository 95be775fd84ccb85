/*
 * Groups one date's recipe items, recipe types and images for a class and school, with every field
 * required.
 */
package com.solbero.jyb.model.bean

data class CookCalendarItem(
    val clazzId: String,
    val id: String,
    val images: List<String>,
    val recipeItems: List<RecipeItem>,
    val recipesTypes: List<RecipesType>,
    val recipesDate: String,
    val schoolId: String
)
