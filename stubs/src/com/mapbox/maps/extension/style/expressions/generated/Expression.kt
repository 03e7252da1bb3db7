// Stand-in for the Mapbox Maps SDK v10 style expressions
// (com.mapbox.maps.extension.style.expressions.generated.Expression): keeps the expression tree
// (operator and arguments, or a literal) and writes it out as style JSON; nothing is evaluated.
package com.mapbox.maps.extension.style.expressions.generated

class Expression private constructor(val operator: String?, val arguments: List<Expression>, val literalValue: Any?) {
    constructor(operator: String, arguments: List<Expression> = emptyList()) : this(operator, arguments, null)

    fun toJson(): String = if (operator == null) json(literalValue)
    else (listOf("\"$operator\"") + arguments.map { it.toJson() }).joinToString(",", "[", "]")

    override fun toString() = toJson()
    override fun equals(other: Any?) = other is Expression && other.toJson() == toJson()
    override fun hashCode() = toJson().hashCode()

    open class ExpressionBuilder(private val operator: String) {
        internal val arguments = mutableListOf<Expression>()
        fun addArgument(expression: Expression) = apply { arguments += expression }
        fun literal(value: String) = addArgument(Expression.literal(value))
        fun literal(value: Double) = addArgument(Expression.literal(value))
        fun literal(value: Long) = addArgument(Expression.literal(value))
        fun literal(value: Boolean) = addArgument(Expression.literal(value))
        fun zoom() = addArgument(Expression.zoom())
        fun get(key: String) = addArgument(Expression.get(key))
        fun get(block: ExpressionBuilder.() -> Unit) = addArgument(ExpressionBuilder("get").apply(block).build())
        fun eq(block: ExpressionBuilder.() -> Unit) = addArgument(ExpressionBuilder("==").apply(block).build())
        fun build() = Expression(operator, arguments.toList())
    }

    class InterpolatorBuilder(operator: String) : ExpressionBuilder(operator) {
        fun linear() = addArgument(Expression("linear"))
        fun exponential(base: Double) = addArgument(Expression("exponential", listOf(Expression.literal(base))))
        fun stop(block: ExpressionBuilder.() -> Unit) = apply(block)
    }

    companion object {
        @JvmStatic fun literal(value: String) = Expression(null, emptyList(), value)
        @JvmStatic fun literal(value: Double) = Expression(null, emptyList(), value)
        @JvmStatic fun literal(value: Long) = Expression(null, emptyList(), value)
        @JvmStatic fun literal(value: Boolean) = Expression(null, emptyList(), value)
        @JvmStatic fun literal(value: List<Any>) = Expression("literal", listOf(Expression(null, emptyList(), value)))
        @JvmStatic fun zoom() = Expression("zoom")
        @JvmStatic fun get(key: String) = Expression("get", listOf(literal(key)))
        @JvmStatic fun eq(vararg expressions: Expression) = Expression("==", expressions.toList())
        @JvmStatic fun switchCase(vararg expressions: Expression) = Expression("case", expressions.toList())
        @JvmStatic fun interpolate(block: InterpolatorBuilder.() -> Unit) = InterpolatorBuilder("interpolate").apply(block).build()

        /**
         * Escapes only backslashes and quotes, so a newline or other control character goes out
         * raw, while a standard JSON writer escapes those too.
         */
        private fun json(v: Any?): String = when (v) {
            null -> "null"
            is String -> "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
            is List<*> -> v.joinToString(",", "[", "]") { json(it) }
            else -> v.toString()
        }
    }
}
