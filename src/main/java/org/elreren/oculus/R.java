package org.elreren.oculus;

public final class R {
    public static final class color {
        public static final int black = 2131558411;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296280;
        public static final int activity_vertical_margin = 2131296343;
    }

    public static final class drawable {
        public static final int __default_splash_screen__ = 2130837504;
        public static final int ic_launcher = 2130837600;
        public static final int white_texture = 2130837619;
    }

    public static final class id {
        public static final int action_settings = 2131624119;
    }

    public static final class layout {
        public static final int activity_main = 2130968603;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class string {
        public static final int action_settings = 2131230771;
        public static final int app_name = 2131230772;
        public static final int disable_talk_back = 2131230779;
        public static final int hello_world = 2131230786;
        public static final int inverted_colors = 2131230787;
        public static final int talk_back = 2131230794;
        public static final int volume_down = 2131230795;
        public static final int volume_up = 2131230796;
        public static final int zoom_in = 2131230797;
        public static final int zoom_out = 2131230798;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361804;
        public static final int GVRfAppTheme = 2131362021;
    }

    public static final class raw {
        public static final int fragment_template = 2131165188;
        public static final int fragment_template_multitex = 2131165189;
        public static final int vertex_template = 2131165206;
        public static final int vertex_template_multitex = 2131165208;
        public static final int pos_norm_multitex = 2131165199;
        public static final int pos_norm_tex = 2131165200;
        public static final int depth_shader = 2131165185;
        public static final int hud_console = 2131165190;
        public static final int phong_surface = 2131165196;
        public static final int phong_surface_multitex = 2131165197;
        public static final int vertex_shadow = 2131165205;
        public static final int vertex_template_depth = 2131165207;
        public static final int normalmap = 2131165193;
        public static final int vertexskinning = 2131165209;

        public static final int posteffect_quad = 2131165202;
        public static final int spotlight = 2131165203;
        public static final int spotshadowlight = 2131165204;
        public static final int addlight = 2131165184;
        public static final int directlight = 2131165186;
        public static final int directshadowlight = 2131165187;
        public static final int pointlight = 2131165198;
        public static final int inverted_colors_fragment = 2131165191;
        public static final int inverted_colors_vertex = 2131165192;
    }

}
