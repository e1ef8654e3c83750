/*
 * An XML element tree read with Android's pull parser and written back as text. Parsing walks the
 * stream once and recursively: each start tag becomes a child holding its attributes, and that
 * child reads its own children up to its end tag. The loaders open the app's private files or its
 * assets through AppView's context, so the view must exist first. Children stay in document order
 * and can be walked with ResetChildren and GetNextChild, which share one cursor per node.
 */
package com.zalravik.iEngine;

import android.util.Xml;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TXmlNode {
	String name;
	LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	ArrayList<TXmlNode> children = new ArrayList<TXmlNode>();
	/**
	 * Cursor of GetNextChild; ResetChildren puts it back on the first child.
	 */
	int nextChild;

	public TXmlNode() {
		this("xml");
	}

	TXmlNode(String name) {
		this.name = name;
	}

	/** Reads a file of the app's private files; the top-level elements become this node's children. */
	public boolean ParseGameFile(String fileName) {
		try (InputStream in = AppView.GetInstance().getContext().openFileInput(fileName)) {
			Parse(in);
			return true;
		} catch (IOException | XmlPullParserException e) {
			// A failed parse can leave part of the tree read; clearing the children leaves the
			// node as if the file had no elements.
			children.clear();
			return false;
		}
	}

	/** Reads a file of the assets, as ParseGameFile; a missing or broken file leaves no children. */
	public void ParseFile(String path) {
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(path)) {
			Parse(in);
		} catch (IOException | XmlPullParserException e) {
			children.clear();
			AppDelegate.LogError("cannot read " + path);
		}
	}

	void Parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		// With a null encoding the parser finds the encoding from the stream.
		parser.setInput(in, null);
		ReadChildren(parser);
	}

	/** Reads elements into children up to this element's end tag (or the document's end); an unclosed element throws. */
	void ReadChildren(XmlPullParser parser) throws IOException, XmlPullParserException {
		// The loop stops at the first END_TAG it meets, which is this element's own because each
		// child has already consumed its end tag; text and other events are skipped.
		for (int e = parser.next(); e != XmlPullParser.END_TAG && e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e != XmlPullParser.START_TAG) continue;
			TXmlNode child = CreateChild(parser.getName());
			for (int i = 0; i < parser.getAttributeCount(); i++)
				child.SetAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
			child.ReadChildren(parser);
			// A child's loop also stops at END_DOCUMENT, so this check is what turns a truncated
			// file into an exception.
			parser.require(XmlPullParser.END_TAG, null, child.name);
		}
	}

	public TXmlNode CreateChild(String name) {
		TXmlNode child = new TXmlNode(name);
		children.add(child);
		return child;
	}

	public void SetAttribute(String key, String value) {
		// A repeated key replaces the value but keeps its first position, since a LinkedHashMap
		// keeps insertion order.
		attributes.put(key, value);
	}

	public String GetAttribute(String key) {
		return attributes.get(key);
	}

	/** The element with its attributes and children, e.g. <xml><player name="A"/></xml>. */
	public String AsString() {
		StringBuilder s = new StringBuilder("<").append(name);
		// Ampersands are escaped first so the new entities are not escaped again; for example,
		// a<b&c becomes a&lt;b&amp;c.
		for (Map.Entry<String, String> a : attributes.entrySet())
			s.append(' ').append(a.getKey()).append("=\"").append(a.getValue().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('"');
		// An element with no children is written self-closed; otherwise each child goes on its own
		// line.
		if (children.isEmpty()) return s.append("/>").toString();
		s.append(">\n");
		for (TXmlNode child : children)
			s.append(child.AsString()).append('\n');
		return s.append("</").append(name).append('>').toString();
	}

	public TXmlNode GetChild(String name) {
		// Returns the first child of that name, or null; later children with the same name are
		// reached only through GetNextChild.
		for (TXmlNode child : children)
			if (child.name.equals(name))
				return child;
		return null;
	}

	public boolean HasChildren() {
		return !children.isEmpty();
	}

	public void ResetChildren() {
		nextChild = 0;
	}

	public TXmlNode GetNextChild() {
		// Returns null once every child has been given, until ResetChildren is called.
		return nextChild < children.size() ? children.get(nextChild++) : null;
	}

	public String GetName() {
		return name;
	}
}
