/*
 * Runs a namespace-aware SAX parse of an XML stream, with BookXmlHandler filling either a list of
 * BookInfo or a single BookInfo2 while it reads. Any exception thrown while parsing is printed and
 * turned into false. Each public method then maps failure to its own empty result.
 */
package com.jalnoza.soundbook;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the book and version XML with BookXmlHandler.
 */
public class ResourceParser {

	/**
	 * Returns true only if the whole stream parsed without throwing; the stream is not closed
	 * here.
	 */
	private boolean parse(InputStream inputStream, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// BookXmlHandler matches on localName
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(inputStream, handler);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public ArrayList<BookInfo> parseBooks(InputStream inputStream) {
		ArrayList<BookInfo> books = new ArrayList<BookInfo>();
		if (!parse(inputStream, new BookXmlHandler(books))) {
			// The handler may have added books before the error, so the list is cleared and
			// callers get an empty list rather than a partial one.
			books.clear();
		}
		return books;
	}

	public BookInfo2 parseVersion(InputStream inputStream) {
		BookInfo2 version = new BookInfo2();
		// The version case reports failure as null rather than a half-filled object.
		return parse(inputStream, new BookXmlHandler(version)) ? version : null;
	}
}
