package com.garvalin.efficienttool.ad

import j9.b_2

/**
 * Each list may be null, so callers must handle null as well as empty.
 */
data class AdConfigs(
    @field:b_2("tran_open")
    val open: List<AdConfig>?,
    @field:b_2("tran_conn")
    val conn: List<AdConfig>?,
    @field:b_2("tran_home")
    val home: List<AdConfig>?,
    @field:b_2("tran_vresult")
    val result: List<AdConfig>?,
    @field:b_2("tran_translate")
    val trans: List<AdConfig>?,
)
