/*
 * Wraps a single immutable agentCompanyId string, so equality compares only that value.
 */
package com.solbero.jyb.model.bean

data class SchoolInfo(val agentCompanyId: String)
