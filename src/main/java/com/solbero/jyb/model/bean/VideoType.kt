/*
 * Holds a camera type string, an access token and an integer isOpen value, unlike the Boolean
 * isOpen in VideoItem.
 */
package com.solbero.jyb.model.bean

data class VideoType(
    val cameraType: String,
    val accessToken: String,
    val isOpen: Int
)
