/*
 * Serializable record of a meme's id, name, paid text and image URL; toString prints all four
 * fields.
 */
package com.fw.memes.c;

import java.io.Serializable;

public class Meme implements Serializable {
	public String id;
	public String name;
	public String paid;
	public String imageUrl;
	
	@Override
	public String toString() {
		return String.format("ID:%s, NAME:%s, ES_PAGO:%s, IMAGEN:%s", id, name, paid, imageUrl);
	}
}
