package com.mineza.core.item.model

/**
 * An item that the desktop app observes and keeps in a Compose state (see DesktopApp.updateItem).
 */
class Item
