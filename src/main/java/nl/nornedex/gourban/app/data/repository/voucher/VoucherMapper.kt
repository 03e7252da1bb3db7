package nl.nornedex.gourban.app.data.repository.voucher

import `j$`.time.ZoneId
import `j$`.time.ZonedDateTime

import java.util.Locale

import nl.nornedex.gourban.app.data.network.model.voucher.VoucherDTO
import nl.nornedex.gourban.app.domain.model.voucher.Voucher
import nl.nornedex.gourban.app.domain.model.voucher.VoucherStatus
import nl.nornedex.gourban.app.domain.model.voucher.VoucherType
import nl.nornedex.gourban.app.domain.model.voucher.VoucherValueType

fun VoucherDTO.toDomain() : Voucher {
    val validFromDate = this.validFrom?.let {
        ZonedDateTime.parse(it).o(ZoneId.systemDefault()) }
    val validUntilDate = this.validUntil?.let {
        ZonedDateTime.parse(it).o(ZoneId.systemDefault()) }

    val type = this.type
        ?.let { it.uppercase(Locale.ROOT) }
        ?.let { typeName ->
            VoucherType.values().firstOrNull { it.name == typeName } }

    val status = this.status
        ?.let { it.uppercase(Locale.ROOT) }
        ?.let { statusName ->
            VoucherStatus.values().firstOrNull { it.name == statusName } }

    val valueType = this.voucherType
        ?.let { it.uppercase(Locale.ROOT) }
        ?.let { valueTypeName ->
            VoucherValueType.values().firstOrNull { it.name == valueTypeName } }

    return Voucher(validFromDate,
        validUntilDate,
        type,
        status,
        this.name,
        this.description,
        this.remainingValueGross,
        this.remainingValueNet,
        this.signup,
        this.valueGross,
        this.valueNet,
        this.currency,
        this.voucherableCode,
        this.discount,
        this.numberOfRentals,
        this.remainingNumberOfRentals,
        this.rentalRebate,
        valueType)
}
