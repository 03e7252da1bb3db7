// Stand-in for the app's backend: business groups (create, join request, approve, decline,
// retract, leave, remove member).
package stubs.backend

private fun managedDto(g: Group) = mapOf("id" to g.id, "code" to g.code, "country" to g.country) + g.body.mapValues { it.value }

private fun joinRequestDto(s: Store, r: GroupRequest): Map<String, Any?> {
    val g = s.groups.first { it.id == r.groupId }
    return mapOf("id" to r.id, "state" to r.state, "direction" to "USER_TO_GROUP", "group" to mapOf("code" to g.code, "name" to g.body.str("name")))
}

private fun memberRequestDto(s: Store, r: GroupRequest): Map<String, Any?> {
    val u = s.user(r.userId)
    return mapOf("id" to r.id, "state" to r.state, "direction" to "USER_TO_GROUP", "guser" to mapOf("email" to u.email, "phone" to u.phone, "referralCode" to u.referralCode))
}

fun Router.groupRoutes(s: Store) {
    fun byCode(c: Call) = s.groups.firstOrNull { it.code.equals(c.p("code"), true) } ?: fail(404, "UG404", "Business group ${c.p("code")} not found")
    fun managed(c: Call) = s.groups.firstOrNull { it.id == c.pInt("id") && it.ownerId == c.me.id } ?: fail(404, "UG404", "Business group ${c.p("id")} not found")

    get("groups") { c -> paged(s.groups.filter { c.me.id in it.members }.map { mapOf("code" to it.code, "name" to it.body.str("name")) }, 0, 100) }
    get("groups/requests") { c -> paged(s.groupRequests.filter { it.userId == c.me.id }.sortedByDescending { it.id }.map { joinRequestDto(s, it) }, 0, 100) }
    post("groups/{code}/requests") { c ->
        val g = byCode(c)
        if (c.me.id in g.members) fail(409, "UG409", "Already a member of this group")
        if (s.groupRequests.any { it.groupId == g.id && it.userId == c.me.id && it.state == "REQUESTED" }) fail(409, "UG409.1", "A request is already pending")
        joinRequestDto(s, GroupRequest(s.id(), g.id, c.me.id).also { s.groupRequests += it })
    }
    patch("groups/requests/{id}") { c ->
        val r = s.groupRequests.firstOrNull { it.id == c.pInt("id") && it.userId == c.me.id } ?: fail(404, "UG404.1", "Request not found")
        if (c.json.str("state") != "RETRACTED") fail(400, "BAD_REQUEST", "Only state RETRACTED can be set here")
        if (r.state != "REQUESTED") fail(422, "UG422", "Request is ${r.state}")
        r.state = "RETRACTED"
        joinRequestDto(s, r)
    }
    post("groups/{code}/leave") { c ->
        val g = byCode(c)
        if (g.ownerId == c.me.id) fail(422, "UG422", "The manager cannot leave the group")
        if (!g.members.remove(c.me.id)) fail(404, "UG404.2", "Not a member of this group")
        mapOf("code" to g.code, "name" to g.body.str("name"))
    }
    get("groups-management") { c -> paged(s.groups.filter { it.ownerId == c.me.id }.map(::managedDto), 0, 100) }
    post("groups-management") { c ->
        if (s.groups.any { it.ownerId == c.me.id }) fail(409, "UG409.2", "You already manage a business group")
        val b = c.json
        listOf("email", "name", "city", "postcode", "street", "vatNumber").forEach { if (b.str(it).isNullOrBlank()) fail(400, "BAD_REQUEST", "$it missing") }
        if (s.users.any { it !== c.me && it.email.equals(b.str("email"), true) } || s.groups.any { it.body.str("email").equals(b.str("email"), true) })
            fail(409, "UG101", "E-mail address already in use")
        val body = b + mapOf("billingPeriod" to j(b.str("billingPeriod") ?: "MONTHLY"), "phone" to j(c.me.phone), "paymentState" to j("NO_SOURCE"))
        val g = Group(s.id(), c.me.id, randomCode(8), kotlinx.serialization.json.JsonObject(body), "NL")
        g.members += c.me.id
        s.groups += g
        managedDto(g)
    }
    get("groups-management/{id}/members") { c ->
        managed(c).members.map { s.user(it) }.map { u ->
            mapOf("code" to u.referralCode, "guserId" to u.id, "email" to u.email, "firstName" to u.firstName, "lastName" to u.lastName, "phone" to u.phone, "state" to "ACTIVE")
        }
    }
    get("groups-management/{id}/requests") { c ->
        val g = managed(c)
        s.groupRequests.filter { it.groupId == g.id && it.state == "REQUESTED" }.map { memberRequestDto(s, it) }
    }
    patch("groups-management/{id}/requests/{requestId}") { c ->
        val g = managed(c)
        val key = c.pInt("requestId")
        val pending = s.groupRequests.filter { it.groupId == g.id }
        val r = pending.firstOrNull { it.id == key } ?: pending.firstOrNull { it.userId == key && it.state == "REQUESTED" } ?: fail(404, "UG404.1", "Request not found")
        val state = c.json.str("state")
        if (state !in setOf("APPROVED", "REJECTED")) fail(400, "BAD_REQUEST", "state must be APPROVED or REJECTED")
        if (r.state != "REQUESTED") fail(422, "UG422", "Request is ${r.state}")
        r.state = state!!
        if (state == "APPROVED") g.members += r.userId
        memberRequestDto(s, r)
    }
    post("groups-management/{id}/{userCode}/remove") { c ->
        val g = managed(c)
        val u = s.users.firstOrNull { it.referralCode == c.p("userCode") && it.id in g.members } ?: fail(404, "UG404.2", "Member ${c.p("userCode")} not found")
        if (u.id == g.ownerId) fail(422, "UG422", "The manager cannot be removed")
        g.members -= u.id
        managedDto(g)
    }
}
