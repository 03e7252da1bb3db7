/*
 * Top-level billable branch id constants, exposed to Java as BranchRepositoryKt.
 */
@file:JvmName("BranchRepositoryKt")

package nl.nornedex.gourban.app.data.repository.map

const val NETHERLANDS_BILLABLE_BRANCH = 2

const val TURKEY_BILLABLE_BRANCH = 601
