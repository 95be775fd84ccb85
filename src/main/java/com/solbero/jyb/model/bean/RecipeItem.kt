/*
 * Immutable entry with ids, a name, an untyped images value and its RecipesType.
 */
package com.solbero.jyb.model.bean

data class RecipeItem(
    val foodId: String,
    val foodName: String,
    val id: String,
    val images: Any,
    val recipesId: String,
    val recipesType: RecipesType,
    val sorter: Int
)
