/*
 * Entry point that starts the desktop application by calling DesktopApp.run.
 */
package com.mineza.port.desktop.apprunvsoschool

import com.mineza.port.desktop.DesktopApp

fun main(args: Array<String>) {
    DesktopApp.run()
}
