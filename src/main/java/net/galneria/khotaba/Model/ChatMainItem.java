package net.galneria.khotaba.Model;

/**
 * Holds no fields or behaviour, so instances carry no data.
 */
public class ChatMainItem {

}
