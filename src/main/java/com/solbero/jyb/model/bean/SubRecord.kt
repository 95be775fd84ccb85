/*
 * Holds one album/file record with item and play records and a record time.
 */
package com.solbero.jyb.model.bean

data class SubRecord(
    val albumId: String,
    val fileId: Any,
    val itemRecord: String,
    val playRecord: String,
    val recordTime: String
)
