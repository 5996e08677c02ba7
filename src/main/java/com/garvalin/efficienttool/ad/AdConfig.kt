package com.garvalin.efficienttool.ad

import j9.b_2

/**
 * Only type and priority carry b_2 names, "tp" and "pri".
 */
data class AdConfig(
    @field:b_2("tp")
    val type: String,
    val plt: String,
    val id: String,
    val out: Int,
    @field:b_2("pri")
    val priority: Int,
    val interval: Int,
)
