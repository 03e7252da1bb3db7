/*
 * Sets the page size used by the voucher view model.
 */
@file:JvmName("VoucherViewModelKt")

package nl.nornedex.gourban.app.presentation.ui.menu.voucher

/**
 * Used as the page size by both the paged loader and the refresh.
 */
const val VOUCHER_PAGE_SIZE = 50
