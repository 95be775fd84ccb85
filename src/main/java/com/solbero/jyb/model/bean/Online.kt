package com.solbero.jyb.model.bean

/**
 * Only recordId and relationName (who watches, e.g. the child's name and the relation) may be
 * null; every other field is required.
 */
data class Online(
        val platform: Int,
        val liveId: String,
        val liveIds: List<String?>,
        val userId: String,
        val recordId: String?,
        val relationName: String?
)
