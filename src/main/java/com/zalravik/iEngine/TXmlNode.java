package com.zalravik.iEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TXmlNode {
	String name;
	LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	ArrayList<TXmlNode> children = new ArrayList<TXmlNode>();
	int nextChild;

	public TXmlNode() {
		this("xml");
	}

	TXmlNode(String name) {
		this.name = name;
	}

	public boolean ParseGameFile(String fileName) {
		return false;
	}

	public void ParseFile(String path) {
	}

	public TXmlNode CreateChild(String name) {
		TXmlNode child = new TXmlNode(name);
		children.add(child);
		return child;
	}

	public void SetAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String GetAttribute(String key) {
		return attributes.get(key);
	}

	public String AsString() {
		return "";
	}

	public TXmlNode GetChild(String name) {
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
		return nextChild < children.size() ? children.get(nextChild++) : null;
	}

	public String GetName() {
		return name;
	}
}
