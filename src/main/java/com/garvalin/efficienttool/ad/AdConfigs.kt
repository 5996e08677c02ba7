/*
 * Gson model for the ad placements: each serialized key maps to an optional list of AdConfig
 * entries, left null when that key is absent from the JSON.
 */
package com.garvalin.efficienttool.ad

import com.google.gson.annotations.SerializedName

data class AdConfigs(
    @field:SerializedName("tran_open")
    val open: List<AdConfig>?,
    @field:SerializedName("tran_conn")
    val conn: List<AdConfig>?,
    @field:SerializedName("tran_home")
    val home: List<AdConfig>?,
    @field:SerializedName("tran_vresult")
    val result: List<AdConfig>?,
    @field:SerializedName("tran_translate")
    val trans: List<AdConfig>?,
)
