package com.mineza.door

/**
 * Names shared by the client repository and the server routes.
 */
object DoorConstants {

    /** The schema version of the sending database (`dbVersionHeader`, `addDbVersionCheckIntercept`). */
    const val HEADER_DBVERSION = "x-door-dbversion"

    /** The sending node's id and auth, as `nodeId/auth` (`doorNodeAndVersionHeaders`). */
    const val HEADER_NODE = "x-door-node"
}
