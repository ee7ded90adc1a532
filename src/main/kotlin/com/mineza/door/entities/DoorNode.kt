package com.mineza.door.entities

/**
 * A node (device or server) known to this database, with the auth string it presents.
 */
class DoorNode(var nodeId: Int = 0, var auth: String? = null)
