package com.caldalio;

/**
 * The editor's JavaScript bridge object. CreatePost creates it and calls nothing on it, so it
 * holds no members yet.
 */
public class HtmlJSInterface {
}
