// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.ThemeConfig): the picker's colour theme.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig TEAL = new ThemeConfig();
}
