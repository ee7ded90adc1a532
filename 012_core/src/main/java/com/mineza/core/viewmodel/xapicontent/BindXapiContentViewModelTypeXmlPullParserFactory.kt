/*
 * Type token for XmlPullParserFactory, read at runtime from the superclass's generic argument.
 */
package com.mineza.core.viewmodel.xapicontent

import org.kodein.type.TypeReference
import org.xmlpull.v1.XmlPullParserFactory

class BindXmlPullParserFactoryType : TypeReference<XmlPullParserFactory>()
