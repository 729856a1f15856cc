/*
 * Declares a model type with no fields and no methods.
 */
package net.galneria.khotaba.Model;

public class ChatMainItem {

}
