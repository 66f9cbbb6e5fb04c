/*
 * Empty class that carries no data; instances differ only by type.
 */
package com.telvora.app.event;

public class NullEvent {
}
