/*
 * Captures XmlPullParserFactory as a runtime type token, the same type as
 * BindXmlPullParserFactoryType.
 */
package com.mineza.core.viewmodel.xapicontent

import org.kodein.type.TypeReference
import org.xmlpull.v1.XmlPullParserFactory

class SingletonXmlPullParserFactoryType : TypeReference<XmlPullParserFactory>()
