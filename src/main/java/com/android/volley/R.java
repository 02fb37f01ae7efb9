package com.android.volley;

public final class R {

	public static final class color {
		public static final int photo_crop_dim_color = 0x7f0d005a;
		public static final int photo_crop_highlight_color = 0x7f0d005b;
		public static final int solid_black = 0x7f0d0082;
	}

	public static final class dimen {
		public static final int photo_preview_size = 0x7f08005e;
		public static final int photo_crop_stroke_width = 0x7f08005c;
		public static final int photo_crop_width = 0x7f08005d;
	}

	public static final class string {
		public static final int auth_failed = 0x7f070038;
		public static final int generic_error = 0x7f07004e;
		public static final int generic_server_down = 0x7f07004f;
		public static final int generic_server_timeout = 0x7f070050;
		public static final int no_internet = 0x7f070055;
		public static final int no_network_connection = 0x7f070056;
		public static final int parsing_failed = 0x7f070057;
	}

}
