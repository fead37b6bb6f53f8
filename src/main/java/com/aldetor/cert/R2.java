/*
 * Resource identifiers grouped by kind, in which every value of a nested class shares its high
 * bytes; for example, all Id values start with 0x7F06. Values are not in declaration order:
 * idThird is the lowest Id. Styleable holds the attribute array and the index of attrId within it,
 * which is 0.
 */
package com.aldetor.cert;

public final class R2 {
	public static final class Id{
		public static final int idFirst = 0x7F060001;
		public static final int idSecond = 0x7F060002;
		public static final int idThird = 0x7F060000;
		public static final int idMain = 0x7F060003;
		public static final int idFourth = 0x7F060004;
	}
	
	public static final class Color2{
		public static final int colorMain = 0x7F040000;
		public static final int colorAlt = 0x7F040001;
	}
	
	public static final class Layout{
		public static final int layoutFirst = 0x7F030000;
		public static final int layoutSecond = 0x7F030001;
		public static final int layoutThird = 0x7F030002;
		public static final int layoutMain = 0x7F030003;
	}
	
	public static final class Style{
		public static final int styleMain = 0x7F050000;
	}
	
	public static final class Drawable2{
		public static final int drawableId = 0x7F020002;
		public static final int drawableIdAlt = 0x7F020001;
		public static final int drawableIdNormal = 0x7F020000;
		public static final int drawableIdPressed = 0x7F020003;
	}
	
	public static final class Attr{
		public static final int attrId = 0x7F010000;
	}
	
	public static final class Styleable{
		public static final int[] styleableIds = {0x7F010000};
		public static final int styleableMain = 0;
	}

}
