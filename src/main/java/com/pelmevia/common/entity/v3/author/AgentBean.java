/*
 * A serializable class with no fields, so its instances hold nothing.
 */
package com.pelmevia.common.entity.v3.author;

import java.io.Serializable;

public class AgentBean implements Serializable {
}
