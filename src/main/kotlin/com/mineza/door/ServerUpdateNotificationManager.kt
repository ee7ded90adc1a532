package com.mineza.door

/**
 * Where a server's repository hands the update notifications for its clients. The client
 * repository only passes it along; no built code sends notifications through it.
 */
interface ServerUpdateNotificationManager
