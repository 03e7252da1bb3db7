// Stand-in for the Mapbox Maps SDK v10 expression DSL functions
// (com.mapbox.maps.extension.style.expressions.dsl.generated).
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

fun interpolate(block: Expression.InterpolatorBuilder.() -> Unit): Expression =
    Expression.InterpolatorBuilder("interpolate").apply(block).build()

fun eq(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.ExpressionBuilder("==").apply(block).build()

fun switchCase(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.ExpressionBuilder("case").apply(block).build()

fun literal(value: String): Expression = Expression.literal(value)
fun literal(value: Double): Expression = Expression.literal(value)
fun literal(value: Long): Expression = Expression.literal(value)
fun literal(value: Boolean): Expression = Expression.literal(value)

fun get(key: String): Expression = Expression.get(key)

fun zoom(): Expression = Expression.zoom()
