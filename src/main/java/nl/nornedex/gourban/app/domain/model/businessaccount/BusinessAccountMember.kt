/*
 * Holds one business account member, keyed by userId, with a nullable state and contact details,
 * and joins the name parts into a display name.
 */
package nl.nornedex.gourban.app.domain.model.businessaccount

data class BusinessAccountMember(val userId : Int, val state: BusinessAccountMemberState?,
                                 val code : String, val email: String?,
                                 val firstName : String?, val lastName : String?, val phone: String?) {
    /**
     * Returns null whenever firstName is null, even if lastName is set. For example, "Ann" with a
     * null last name gives "Ann".
     */
    fun getName() : String? {
        val firstName = this.firstName
        if (firstName != null) {
            val lastName = this.lastName
            return if (lastName != null)
                "$firstName $lastName"
            else
                firstName
        }
        return null
    }
}
