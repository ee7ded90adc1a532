package app.registry

/**
 * An entry held by [ItemRegistry].
 */
class Item
