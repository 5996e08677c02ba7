package com.garvalin.efficienttool.ad

import com.google.gson.annotations.SerializedName

/**
 * Only type and priority carry serialized names, "tp" and "pri".
 */
data class AdConfig(
    @field:SerializedName("tp")
    val type: String,
    val plt: String,
    val id: String,
    val out: Int,
    @field:SerializedName("pri")
    val priority: Int,
    val interval: Int,
)
