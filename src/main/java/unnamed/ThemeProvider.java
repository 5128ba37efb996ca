package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ThemeProvider {
    /**
     * Builds a fresh list on each call. Arguments are display name, theme key, primary, primary
     * dark, accent and dark flag. Only the first theme is dark.
     */
    public static List<Theme> getThemes() {
        List<Theme> themes = new ArrayList<>();
        Theme theme_watermelon = new Theme(
                "Watermelon",
                "defaultTheme",
                "#F44336",
                "#D32F2F",
                "#FF5252",
                true);
        Theme theme_kiwi = new Theme(
                "Kiwi",
                "redTheme",
                "#4CAF50",
                "#388E3C",
                "#4CAF50",
                false);
        Theme theme_unchosen = new Theme(
                "Unchosen",
                "unchosenTheme",
                  "#795548",
                  "#5D4037",
                  "#FF5722",
                false);
        Theme theme_stark = new Theme(
                "Stark",
                "starkTheme",
                "#F44336",
                "#D32F2F",
                "#FFC107",
                false);
        Theme theme_candy = new Theme(
                "Candy",
                "edoTheme",
                "#673AB7",
                "#512DA8",
                "#FF4081",
                false);
        Theme theme_orange = new Theme(
                "Orange",
                "orangeTheme",
                "#FF9800",
                "#F57C00",
                "#FFC107",
                false);
        Theme theme_sky = new Theme(
                "Sky",
                "skyTheme",
                "#2196F3",
                "#1976D2",
                "#03A9F4",
                false);
        Theme theme_goodlock = new Theme(
                "Goodlock",
                "goodLockTheme",
                "#3F51B5",
                "#303F9F",
                "#FF4081",
                false);
        Theme theme_eagle = new Theme(
                "Eagle",
                "eagleTheme",
                "#F44336",
                "#D32F2F",
                "#536DFE",
                false);
        Theme theme_girlfriend = new Theme(
                "Girlfriend",
                "girlFriendTheme",
                "#E91E63",
                "#C2185B",
                "#FFC107",
                false);
        Theme theme_signboard = new Theme(
                "Signboard",
                "signboardTheme",
                "#607D8B",
                "#455A64",
                "#FFEB3B",
                false);

        themes.add(theme_watermelon);
        themes.add(theme_kiwi);
        themes.add(theme_unchosen);
        themes.add(theme_stark);
        themes.add(theme_candy);
        themes.add(theme_orange);
        themes.add(theme_sky);
        themes.add(theme_goodlock);
        themes.add(theme_eagle);
        themes.add(theme_girlfriend);
        themes.add(theme_signboard);

        return themes;
    }
}
