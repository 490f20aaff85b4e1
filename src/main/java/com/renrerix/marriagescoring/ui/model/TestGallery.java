/*
 * Serializable holder for a single text value in its url field.
 */
package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;

public class TestGallery implements Serializable
{

	public String url = "实爱情的途径并不平坦。 —— 莎士比亚";
}
