/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

public class DetailRecommondListBean {}
