/*
 * Declares RoutePath as a singleton object with no members.
 */
package com.galrafen.you.libs.base.router

object RoutePath
