// Stand-in for Firebase's Kotlin entry object (firebase-common-ktx): the receiver of the service
// extension properties the app reads.
package com.google.firebase.ktx

object Firebase
