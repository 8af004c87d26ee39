/*
 * Builds the achievements screen. It shows a header with the account's points and rank, then one
 * collapsible card for each published achievement, placed under its top-level group or under one
 * level of subgroups. A final section holds published achievements that no group listed. show()
 * lays all of this into scrollTable. Each card comes from generateButton, which also raises the
 * screen's statistics counters, so the started and finished totals are written only after every
 * card is built. Bar images are painted into pixmaps by the static rounded-rectangle painters,
 * turned into textures once and cached in tierFrames under a string key.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import pw.mirivia.data.useritems.Achievement;
import pw.mirivia.data.useritems.AchievementGroup;
import pw.mirivia.data.useritems.AchievementTier;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

/**
 * Statistics counters and the expanded-card list are fields because generateButton fills them
 * while show() is still building the layout.
 */
public class AchievementsScreen extends DonateAbstractScreen {

    //UI
    private Group yourClans;

    //Dimensions
    private int buttonWidth = 546;
    /**
     * Base card size. The bar widths derive from it: 546 - 31 = 515 for the main bar track and 546
     * - 101 = 445 for each tier row, and the cached bar textures are painted at twice the track
     * width.
     */
    private int buttonHeight = 120;

    //Colors
    public Color TIER_GREEN = new Color(0x34d399ff);
    /**
     * Tier palette. getTierColor hands out these very instances, and generateBarProgress checks
     * for TIER_SHINE with ==, so a different colour must be assigned to the field itself rather
     * than built anew where it is used.
     */
    public Color TIER_BLUE = new Color(0x60a5faff);
    public Color TIER_PURPLE = new Color(0xa78bfaff);
    public Color TIER_GOLD = new Color(0xfacc15ff);
    public Color TIER_GREY = new Color(0x9ca3afff);
    public Color TIER_SHINE = new Color(0xff0000ff);

    //statistics
    public int totalAchs = 0;
    /**
     * Counters raised by generateButton. show() zeroes them before building, so repeated visits do
     * not accumulate; totalAchs is raised by show() itself, once per card added.
     */
    public int finishedAchs = 0;
    public int partialAchs = 0;
    public int startedAchs = 0;
    public int notStartedAchs = 0;

    /**
     * Achievements whose tier panel is expanded. show() does not clear it, so on a later rebuild
     * any card whose achievement is still found here by contains opens already expanded.
     */
    List openedAchies = new ArrayList();

    /**
     * Cache from a string key (size, radius, percent and colour) to the TextureRegion built for
     * it. The three bar generators share it, so each distinct bar is rasterised once.
     */
    private HashMap tierFrames = new HashMap();

    /**
     * Achievement types already placed during the current show(). Only the miscellaneous pass
     * reads it, to skip anything a group already listed.
     */
    private List usedAchies = new ArrayList();

    /**
     * Rebuilds the whole list each time the screen is shown, in this order: header, statistics
     * line, grouped cards, miscellaneous cards, then an empty spacer at the bottom.
     */
    @Override
    public void show() {
        super.show();

        // Reset before any card is built, since generateButton increments these while show() runs.
        totalAchs = 0;
        finishedAchs = 0;
        partialAchs = 0;
         startedAchs = 0;
         notStartedAchs = 0;

        usedAchies = new ArrayList();

        yourClans = generateHeaderButton(I18n.YOUR_ACHIEVEMENTS.get());

        scrollTable.row().padTop(20f);
        scrollTable.add(yourClans).spaceTop(25f);
        scrollTable.row().padTop(10f);

        Group topBlock = new Group();
        topBlock.setSize(540f, 35f);

        //total points
        Text totalPoints = new Text(I18n.ACHIEVEMENTS_TOTAL_POINTS.get() + Game.userAccount().getAchPoints(), Font.MENU, 24f, DONATE_YELLOW);
        // The trophy sits just right of the points text: its x is the text's left edge plus its
        // measured width plus 3, and it is lowered 4 to line up with the glyphs.
        Actor trophyIcon = new Button(Textures.DONATE_ACHIE_TROPHY.get());
        trophyIcon.setSize(24f, 24f);
        trophyIcon.setPosition(totalPoints.getX() + totalPoints.getRealWidth() + 3f, totalPoints.getY() - 4f);

        //your rank
        Text totalRank = new Text(I18n.ACHIEVEMENTS_RANK.get() + Game.userAccount().getAchRank() + "/" + Game.userAccount().getAchTotalUsers(), Font.MENU, 24f, DONATE_YELLOW);
        // Right-aligned inside the 540-wide block with a 10 margin, using the measured text width.
        totalRank.setPosition(topBlock.getWidth() - totalRank.getRealWidth() - 10f, 0f);

        //Statistics
        Text statisticsStarted = new Text(I18n.ACHIEVEMENTS_STARTED.get(), Font.MENU, 24f, Color.WHITE);
        // Placeholder texts only. Their counts, and the right alignment of the finished line, are
        // set after all cards exist, because the numbers come from generateButton.
        statisticsStarted.setPosition(0f, -30f);
        Text statisticsFinished = new Text(I18n.ACHIEVEMENTS_FINISHED.get(), Font.MENU, 24f, Color.WHITE);
        statisticsFinished.setPosition(topBlock.getWidth() - statisticsFinished.getRealWidth() - 10f, -30f);

        // In day mode the white statistics text is switched to dark blue.
        if (!Game.settings().isNightMode()) {
            statisticsFinished.setTextColor(Colors.SCREEN_DARK_BLUE);
            statisticsStarted.setTextColor(Colors.SCREEN_DARK_BLUE);
        }

        topBlock.addActor(totalPoints);
        topBlock.addActor(trophyIcon);
        topBlock.addActor(totalRank);
        topBlock.addActor(statisticsStarted);
        topBlock.addActor(statisticsFinished);

        scrollTable.row();
        scrollTable.add(topBlock).spaceTop(5f).spaceBottom(45f);

        scrollTable.row();

        scrollTable.row().spaceTop(20f);

        // Tapping anywhere on the header block opens the global achievements ranking dialog.
        topBlock.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.dialogs().showAchievementsGlobalTop();
            }
        });


        // The full list feeds only the miscellaneous pass; the group list decides the ordered
        // sections.
        List achList = Game.userAccount().getAchievementList();

        List achGroups = Game.userAccount().getAchievementGroups();


        //выводим основные группы

        if (achGroups != null) {

            // Outer pass over every group. Only groups with no parent open a section here, and
            // their children are found by a nested scan of the same list.
            for (int i = 0; i < achGroups.size(); i++) {

                AchievementGroup ag = (AchievementGroup) achGroups.get(i);

                if (ag.getParentId() == null) {

                    String nameGr = ag.getNameEn();

                    // English name by default, Russian only when that language is selected.
                    if (Game.settings().getLanguage() == I18n.Language.RU) {

                        nameGr = ag.getNameRu();
                    }

                    Group subSubGroup = generateHeaderButton( nameGr );

                    scrollTable.row().padTop(20f);
                    scrollTable.add(subSubGroup).spaceTop(25f);
                    scrollTable.row().padTop(10f);


                    // Group achievement lists hold integer ids, walked from last to first, so
                    // cards appear in reverse list order.
                    if (ag.getAchievements().size() > 0) {
                        //выводим все достижения группы

                        for (int m = ag.getAchievements().size(); m > 0; m--) {

                            int ackId = (Integer) ag.getAchievements().get(m -1);
                            // An id with no matching achievement, or an achievement whose status
                            // is not "published", is skipped without a card.
                            Achievement ach = Game.userAccount().getAchievementById(ackId);

                            if (ach != null && ach.getStatus().equals("published")) {

                                Group subSub = generateButton(ach);

                                scrollTable.add(subSub);

                                scrollTable.row().padTop(30f);

                                totalAchs++;
                                // Recording the type lets the miscellaneous section leave this
                                // achievement out; the group passes themselves never read this
                                // list.
                                usedAchies.add(ach.getAchievementType());

                            }



                        }

                    } else {

                        // A top-level group with no achievements still shows its header, followed
                        // by an "empty group" sub-header.
                        Group subGroupEmptyHeader = generateSubHeaderButton( I18n.ACHIEVEMENTS_EMPTY_GROUP.get()  );

                        scrollTable.row().padTop(20f);
                        scrollTable.add(subGroupEmptyHeader).spaceTop(10f);
                        scrollTable.row().padTop(10f);

                    }

                    // Nested scan for direct children of ag, matched by parent id. Only this one
                    // level of nesting is rendered, and a child group with no achievements gets no
                    // header at all.
                    for (int j = 0; j < achGroups.size(); j++) {

                        AchievementGroup subGroup = (AchievementGroup) achGroups.get(j);

                        if (subGroup.getParentId() != null && subGroup.getParentId().intValue() == ag.getId() ) {

                            if (subGroup.getAchievements().size() > 0) {

                                // The header reads "Parent --> Child", so a subgroup appears with
                                // its path.
                                String nameG = ag.getNameEn() + " --> " + subGroup.getNameEn();

                                if (Game.settings().getLanguage() == I18n.Language.RU) {
                                    nameG = ag.getNameRu() + " --> " + subGroup.getNameRu();
                                }

                                Group groupSubSubHeader = generateHeaderButton( nameG);

                                scrollTable.row().padTop(20f);
                                scrollTable.add(groupSubSubHeader).spaceTop(25f);
                                scrollTable.row().padTop(10f);

                                for (int m = subGroup.getAchievements().size(); m > 0; m--) {

                                    int ackId = (Integer) subGroup.getAchievements().get(m -1);
                                    Achievement ach = Game.userAccount().getAchievementById(ackId);

                                    if (ach != null && ach.getStatus().equals("published")) {

                                        Group subSub = generateButton(ach);

                                        scrollTable.add(subSub);

                                        scrollTable.row().padTop(30f);

                                        totalAchs++;
                                        usedAchies.add(ach.getAchievementType());

                                    }


                                }




                            }
                        }
                    }

                }
            }
        }



        //Не попавшие никуда

        Group miscGroupHeader = generateHeaderButton( I18n.ACHIEVEMENTS_MISC.get() );

        scrollTable.row().padTop(20f);
        scrollTable.add(miscGroupHeader).spaceTop(25f);
        scrollTable.row().padTop(10f);

        // Catch-all pass over the full achievement list, in list order rather than reversed.
        if (achList != null) {
            for (int i = 0; i < achList.size(); i++) {

                Achievement ach = (Achievement) achList.get(i);

                // Only published achievements whose type has not yet appeared are added. Recording
                // the type here also stops a repeated type within this list from showing twice.
                if (ach.getStatus().equals("published") && !usedAchies.contains(ach.getAchievementType())  ) {

                    Group subSub = generateButton(ach);

                    scrollTable.add(subSub);

                    scrollTable.row().padTop(30f);

                    usedAchies.add(ach.getAchievementType());

                    totalAchs++;
                }


            }
        }



        // The counts are final only now. For example, 4 started out of 10 cards reads as the
        // started label followed by "4/10".
        statisticsStarted.setText(  I18n.ACHIEVEMENTS_STARTED.get() + startedAchs + "/" + totalAchs  );
        statisticsFinished.setText(  I18n.ACHIEVEMENTS_FINISHED.get() + finishedAchs + "/" + totalAchs  );
        // Re-aligned after setText because the text width changed and this line is right-anchored.
        statisticsFinished.setPosition(topBlock.getWidth() - statisticsFinished.getRealWidth() - 10f, -30f);



        // An empty 500x60 group plus padded rows leave blank space below the last card.
        Group spacer2 = new Group();
        spacer2.setSize(500f, 60f);
        scrollTable.row().padTop(30f).spaceBottom(55f);
        scrollTable.add(spacer2);
        scrollTable.row().padTop(30f).spaceBottom(55f);
        scrollTable.row().padTop(30f).spaceBottom(55f);

    }


    /**
     * Builds one achievement card: a box with name, value, rank, points and the current tier's
     * bar, plus a hidden tier panel. A tap on the box, the points, the trophy or the tier title
     * toggles the panel. As a side effect it updates the started, finished, partial and
     * not-started counters.
     */
    private Group generateButton(Achievement target) {


        //Получаем текущий тир

        int tierCurrent = 0;
        // Percent of the current tier's bar to fill; it stays 0 when there are no tiers or the
        // value is 0.
        int tierProgressCurrent = 0;

        // With tiers and a positive value the card starts at tier 1, and each tier whose required
        // amount the value strictly exceeds moves it one higher.
        if ((target.getTiers() != null) && (target.getTiers().size() > 0) && target.getAchievementValue() > 0   ) {
            tierCurrent = 1;

            for (int j = 0; j < target.getTiers().size(); j++) {

                // Example with required 10, 50, 100 and value 60. j=0 passes (tier 2, progress
                // floor(60/50*100)=120), j=1 passes (tier 3, progress floor(60/100*100)=60), and
                // j=2 fails, so the card ends on tier 3 at 60 percent.
                if (target.getAchievementValue() > ((AchievementTier) target.getTiers().get(j)).getRequired()) {

                    tierCurrent = j + 2;

                    //высчитываем прогресс тира. от него до следущего, или до идеала, если следущего нет. если есть.

                    if ((j +1 ) < target.getTiers().size()  ) {

                        // Progress is measured from zero toward the next tier's requirement, so an
                        // intermediate value can exceed 100; only the value from the last passing
                        // index survives.
                        tierProgressCurrent = (int)  Math.floor( (((double)target.getAchievementValue()) / ((double)(((AchievementTier) target.getTiers().get(j + 1)).getRequired())    ) )   * 100);

                    } else {

                        // Past the last tier there is nothing further to reach, so the bar is
                        // full. For example, value 150 with the tiers above gives tier 4 at 100
                        // percent before clamping.
                        tierProgressCurrent = 100;

                    }

                }


            }

            // Still 0 means no tier was passed, or the ratio floored to 0, so progress is measured
            // toward tier 1. For example, value 5 against required 10 gives 50.
            if (tierProgressCurrent == 0) {
                //считаем первый тир
                tierProgressCurrent = (int) Math.floor( (((double)target.getAchievementValue()) / ((double) (  ((AchievementTier) target.getTiers().get(0)).getRequired()     ) ) )   * 100  );

            }


        }


        int maxPossibleTier = target.getMaxPossibleTier();

        //наверное, бывает, когда все тиры перепрыгнул и получается тиер 10 - показываем 5
        if (tierCurrent > target.getMaxPossibleTier()) {
            // Clamp, because passing every tier yields tiers.size() + 1. For example, tier 4
            // becomes 3 when the maximum is 3.
            tierCurrent = target.getMaxPossibleTier();
        }



        Group button = new Group();

        String achievementName = target.getAchievementNameEn();

        if (Game.settings().getLanguage() == I18n.Language.RU) {

            achievementName = target.getAchievementNameRu();
        }


        // The name is measured at a width of buttonWidth - 200 = 346 before the card size is
        // fixed, because the card height depends on how tall the name turns out.
        Text achievementName2 = new Text( achievementName, Font.GAME, 22f, Color.WHITE);


        achievementName2.setWidth(buttonWidth - 200);
        achievementName2.setTruncate(true);

        float nameMultiplier = 0f;

        // Extra card height grows in steps of 25.5 with the measured name height. For example, a
        // height of 45 passes the 16 and 42 checks but not 67, giving 51 and a 171-high card.
        // Later checks overwrite earlier ones, so the largest threshold passed decides.
        if (achievementName2.getHeight() > 16f) {
            nameMultiplier = 25.5f;
        }

        if (achievementName2.getHeight() > 42f) {
            nameMultiplier = 51f;
        }

        if (achievementName2.getHeight() > 67f) {
            nameMultiplier = 76.5f;
        }

        if (achievementName2.getHeight() > 92f) {
            nameMultiplier = 102f;
        }


            // The card and its box start at the same size; colorActor is the part that moves up
            // when the tier panel opens.
            button.setSize(buttonWidth, buttonHeight + nameMultiplier);

            Group colorActor = new Group();
            colorActor.setSize(buttonWidth, buttonHeight + nameMultiplier);
            colorActor.setPosition(0f, 0f);



        Actor topBottom = new Button(Textures.ACH_BOX_TOP.get());
        // The box frame is three slices, each 4 wider than the box and shifted left 2. A 15-high
        // top sits at height - 13, a middle spans from 13 to height - 13, and a 15-high bottom
        // sits at -2. The slices meet edge to edge, and the frame spills 2 past every side.
        topBottom.setSize(colorActor.getWidth() + 4 , 15f);
        topBottom.setPosition(-2f, colorActor.getHeight() - 13f);

        Actor centerBottom = new Button(Textures.ACH_BOX_CENTER.get());
        centerBottom.setSize(colorActor.getWidth() + 4, colorActor.getHeight() - 30 + 4  );
        centerBottom.setPosition(-2f, 13f);

        Actor bottomBottom = new Button(Textures.ACH_BOX_BOTTOM.get());
        bottomBottom.setSize(colorActor.getWidth() + 4 , 15f);
        bottomBottom.setPosition(-2f, -2f);

        // Truncation is turned off after sizing. The name is anchored from the top and lowered by
        // the same extra height the card gained.
        achievementName2.setTruncate(false);
        achievementName2.setPosition(15f, colorActor.getHeight() - 24f - nameMultiplier);


        //Score field
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // Plain values use the default locale's number grouping; values whose format is "time" are
        // shown as a duration instead.
        String number = numberFormat.format(target.getAchievementValue());

        if (Objects.equals(target.getFormat(), "time")) {

            number = formatDuration(target.getAchievementValue());
        }

        Actor numbers2 = new Text( number, Font.GAME, 16f, Color.WHITE);
        // Everything below the name is placed relative to this line: the bar sits 20 under it, and
        // the tier title and points sit 30 under the bar.
        numbers2.setPosition(15f, achievementName2.getY() - 37f);


        //rank field
        Text rank = new Text( "#" + String.valueOf(target.getAchievementRank()) , Font.MENU_ROUNDED, 22f, DONATE_YELLOW);
        // Rank is right-aligned with a 15 margin, and its icon is set 37 to its left.
        rank.setPosition(colorActor.getWidth() - 15f - rank.getRealWidth(), colorActor.getHeight() - 26f);

        Actor rankIcon = new Button(Textures.DONATE_ACHIE_RANKING.get());
        rankIcon.setSize(32f, 24f);
        rankIcon.setPosition(rank.getX() - 37f, rank.getY());

        //bar progress
        TextureRegion texFon = generateFonBarProgress();
        Actor barFon = new Button(texFon);
        // The bar track is 515 wide and 15 high; its texture is painted at 1030x30 and shown at
        // half size.
        barFon.setSize(buttonWidth - 31, 15f);
        barFon.setPosition(numbers2.getX(), numbers2.getY() - 20f);



        //bar start cap 60x30, radius 15

        TextureRegion tex = generateStartBarProgress(tierCurrent, target.getMaxPossibleTier());
        // A rounded 30x15 cap in the tier colour at the bar's left end; the same region is reused
        // for the right end below.
        Actor button2 = new Button(tex);
        button2.setSize(30f, 15f);
        button2.setPosition(numbers2.getX(), numbers2.getY() - 20f);


       TextureRegion tex2 = Textures.PIX.get();
       Actor button3 = new Button(tex2);
       button3.setColor(getTierColor(tierCurrent, target.getMaxPossibleTier()));
       // Straight fill between the caps. It starts 15 in and covers floor(485 * percent / 100),
       // where 485 is the track minus one cap width; 60 percent gives 291.
       button3.setSize((float) Math.floor((buttonWidth - 31 - 30) * tierProgressCurrent / 100.0) , 15);
       button3.setPosition(numbers2.getX() + 15f, numbers2.getY() - 20f);


        Actor button4 = new Button(tex);
        button4.setSize(30f, 15f);
        // The right cap is centred on the fill's end (end minus 15), so at 0 percent both caps
        // overlap at the left edge.
        button4.setPosition(button3.getX() + button3.getWidth() - 15f, numbers2.getY() - 20f);


        Button button5 = new Button(Textures.EMPTY.get());
        button5.setSize(buttonWidth - 31, 15f);
        button5.setPosition(numbers2.getX(), numbers2.getY() - 20f);

        // Only on the last possible tier is the whole bar overlaid with a generated texture, which
        // is painted as a gradient when its colour is TIER_SHINE.
        if (tierCurrent == target.getMaxPossibleTier()) {


            button5.setTexture(generateBarProgress(tierProgressCurrent, tierCurrent, target.getMaxPossibleTier() ));

        }


        // Earned points against the sum of all tier points, such as "30/60".
        Text totalPointsT = new Text( String.valueOf(target.getTotalPoints()) + "/" + maxPoints(target.getTiers()), Font.GAME, 16f, DONATE_YELLOW);
        totalPointsT.setPosition(colorActor.getWidth() - 40f - totalPointsT.getRealWidth(), button2.getY() - 30f);


        Button trophyPointT = new Button(Textures.DONATE_ACHIE_TROPHY.get());
        trophyPointT.setSize(20f, 18f);
        trophyPointT.setPosition(totalPointsT.getX() + totalPointsT.getRealWidth() + 5f, totalPointsT.getY() - 3f);

        // Shows text such as "3/5"; with zero total points it is rewritten to 0 regardless of the
        // computed tier.
        Text tierTitle = new Text( I18n.ACHIEVEMENTS_CURRENT_TIER.get() + ": " + tierCurrent + "/" + maxPossibleTier, Font.GAME, 16f, Color.WHITE);
        tierTitle.setPosition(button2.getX(), button2.getY() - 30f);

        if (target.getTotalPoints() == 0) {
            tierTitle.setText( I18n.ACHIEVEMENTS_CURRENT_TIER.get() + ": 0/" + maxPossibleTier);
        }

        // Index of the tier whose requirement is shown at the right: tierCurrent - 1, or 0 when no
        // tier was reached. For example, tier 3 shows the requirement of the third tier.
        int tierNowCanGet = 0;

        if (tierCurrent > 0) {
            tierNowCanGet = tierCurrent - 1;
        }

        long canGetText = 0l;
        String canGetString = "";

        if (target.getTiers().size() > 0) {
            canGetText = ((AchievementTier) target.getTiers().get(tierNowCanGet)).getRequired();
            canGetString = numberFormat.format(canGetText);


            if (Objects.equals(target.getFormat(), "time")) {

                canGetString = formatDuration(((AchievementTier) target.getTiers().get(tierNowCanGet)).getRequired() );
            }

        }

        String rawHeader = "";

        // A requirement of 0 leaves the label empty rather than printing "/ 0".
        if (canGetText != 0) {

            rawHeader = "/ " + canGetString;
        }

        Text pointToTierText = new Text(  rawHeader   , Font.GAME, 16f, Color.WHITE);
        pointToTierText.setPosition(colorActor.getWidth() - 15f - pointToTierText.getRealWidth(), numbers2.getY());


        // Any earned points count as started. Reaching the full tier-point sum counts as finished,
        // replaces the tier title with the completed text and clears the requirement label.
        if (target.getTotalPoints() > 0) {
            //хотяббы чтото да заполнено

            startedAchs++;

            if (target.getTotalPoints() == maxPoints(target.getTiers())) {
                //полностью заполнено.

                tierTitle.setText( I18n.ACHIEVEMENTS_TIERS_COMPLETED.get()  );

                pointToTierText.setText(   ""   );

                finishedAchs++;
            } else {
                //что то, но не все

                partialAchs++;
            }


        } else {
            //ничего не заполнено

            partialAchs++;
            notStartedAchs++;
        }






        // Frame slices go in first so texts and bars draw above them. The bar pieces follow as
        // track, left cap, fill, right cap, so the caps cover the fill's square ends.
        colorActor.addActor(topBottom);
        colorActor.addActor(centerBottom);
        colorActor.addActor(bottomBottom);

        colorActor.addActor(achievementName2);
        colorActor.addActor(numbers2);
        colorActor.addActor(pointToTierText);
        colorActor.addActor(rank);
        colorActor.addActor(totalPointsT);
        colorActor.addActor(trophyPointT);
        colorActor.addActor(barFon);
        colorActor.addActor(button2);
        colorActor.addActor(button3);
        colorActor.addActor(button4);
        // Same condition as when the overlay texture was set, so the overlay is on the card only
        // when it has been given a texture.
        if (tierCurrent == target.getMaxPossibleTier()) {

            colorActor.addActor(button5);
        }
        colorActor.addActor(tierTitle);

        if (target.getTotalPoints() == 0) {
            // With nothing earned, the points text and its trophy stay hidden, matching the
            // "0/max" tier title.
            totalPointsT.setVisible(false);
            trophyPointT.setVisible(false);
        }

        Group lowerBlock = new Group();
        lowerBlock.setWidth(buttonWidth - 50);
        lowerBlock.setX(25f);

        // Panel height is 15 + 24 per tier + 15 + 10, so three tiers give 112. A maximum of 0 gets
        // a fixed 54, enough for the no-tiers text.
        int tierHeights = 15 + (target.getMaxPossibleTier() * 24) + 15  + 10;

        if (target.getMaxPossibleTier() == 0) {
            tierHeights = 54;
        }

        lowerBlock.setHeight( tierHeights );



        Actor centerBottom2 = new Button(Textures.TIER_CENTER.get());
        // The panel frame has only middle and bottom slices; its top is covered by the card box,
        // which overlaps it by 15.
        centerBottom2.setSize(lowerBlock.getWidth() + 4, lowerBlock.getHeight() - 15f - 4f  );
        centerBottom2.setPosition(-2f, 13f);

        lowerBlock.addActor(centerBottom2);

        Actor bottomBottom2 = new Button(Textures.TIER_BOTTOM.get());
        bottomBottom2.setSize(lowerBlock.getWidth() + 4, 15f);
        bottomBottom2.setPosition(-2f, -2f);

        lowerBlock.addActor(bottomBottom2);



        if (!(target.getTiers() == null)) {


            if (target.getTiers().size() > 0) {

                // One row per tier, iterated from the last down to the first. Row y is height - 25
                // - i*24, so with height 112 tier 1 sits at 63 and tier 3 at 15, putting tier 1 on
                // top.
                for (int i = target.getTiers().size(); i > 0; i--) {

                    TextureRegion texFon2 = generateFonBarProgress();


                    int tierProgressCurrent2 = 0;

                    // Rows are 70 narrower than the main bar (445 wide), leaving room for the
                    // check mark on the right.
                    int barWidthNow = buttonWidth - 101;

                    // A row is full once its requirement is strictly exceeded. The current tier's
                    // row then takes the main bar's percentage instead, so it shows full only when
                    // the main bar does.
                    if (target.getAchievementValue() > ((AchievementTier) target.getTiers().get(i - 1)).getRequired()) {

                        tierProgressCurrent2 = 100;
                    }

                    if (tierCurrent == i) {
                        //текущий бар

                        tierProgressCurrent2 = tierProgressCurrent;
                    }

                    Actor barFon2 = new Button(texFon2);
                    barFon2.setSize(barWidthNow, 15f);
                    barFon2.setPosition(16f, lowerBlock.getHeight() - 25f - (i * 24));
                    lowerBlock.addActor(barFon2);

                    // Each row's caps and fill take that row's own tier colour, not the card's
                    // current one.
                    TextureRegion tex3 = generateStartBarProgress(i, target.getMaxPossibleTier());

                    Actor bar3Tier = new Button(tex3);
                    bar3Tier.setSize(30f, 15f);
                    bar3Tier.setPosition(16f, lowerBlock.getHeight() - 25f - (i * 24));
                    lowerBlock.addActor(bar3Tier);

                            TextureRegion tex5 = Textures.PIX.get();
                            Actor bar2Tier5 = new Button(tex5);
                            bar2Tier5.setColor(getTierColor(i, target.getMaxPossibleTier()));
                            // Same fill rule as the main bar, with 415 usable pixels: 100 percent
                            // gives 415, starting at x 31 just inside the left cap.
                            bar2Tier5.setSize((float) Math.floor((barWidthNow - 30) * tierProgressCurrent2 / 100.0), 15f);
                            bar2Tier5.setPosition(31f, lowerBlock.getHeight() - 25f - (i * 24));
                            lowerBlock.addActor(bar2Tier5);


                    Actor bar4Tier = new Button(tex3);
                    bar4Tier.setSize(30f, 15f);
                    bar4Tier.setPosition(bar2Tier5.getX() + bar2Tier5.getWidth() - 15f, lowerBlock.getHeight() - 25f - (i * 24));
                    lowerBlock.addActor(bar4Tier);

                    // A transparent holder spanning the row, carrying the points and requirement
                    // labels; only the last possible tier's row is given a texture.
                    Button button5Tier = new Button(Textures.EMPTY.get());
                    button5Tier.setSize(buttonWidth - 101, 15f);
                    button5Tier.setPosition(numbers2.getX(), lowerBlock.getHeight() - 25f - (i * 24));

                    if (i == target.getMaxPossibleTier()) {

                        int tierProgressCurrentPath = tierProgressCurrent2;

                        // The last tier's overlay is raised to at least 7 percent before it goes
                        // to generateBarProgress.
                        if (tierProgressCurrentPath < 7) {

                            tierProgressCurrentPath = 7;
                        }

                        button5Tier.setTexture(generateBarProgress(tierProgressCurrentPath, i, target.getMaxPossibleTier()));

                    }

                    lowerBlock.addActor(button5Tier);

                    // Left label: the points the tier awards, with a small trophy. Right label:
                    // its requirement, right-aligned 5 from the row end and formatted as a
                    // duration for "time" values.
                    String tierVal = String.valueOf(((AchievementTier) target.getTiers().get(i - 1)).getPoints());

                    Text tierValNumber = new Text(tierVal, Font.GAME, 13f, Colors.SCREEN_BLACK);
                    tierValNumber.setPosition(5f, 3f);
                    button5Tier.addActor(tierValNumber);

                    Actor trophyT = new Button(Textures.DONATE_ACHIE_TROPHY.get());
                    trophyT.setSize(11f, 11f);
                    trophyT.setPosition(tierValNumber.getX() + tierValNumber.getRealWidth() + 3f, tierValNumber.getY() - 1f);

                    button5Tier.addActor(trophyT);


                    String tierValRequired = numberFormat.format(((AchievementTier) target.getTiers().get(i - 1)).getRequired() );

                    if (Objects.equals(target.getFormat(), "time")) {

                        tierValRequired = formatDuration(((AchievementTier) target.getTiers().get(i - 1)).getRequired() );
                    }

                    Text tierRequired = new Text("/ " +  tierValRequired, Font.GAME, 13f, Colors.SCREEN_BLACK);
                    tierRequired.setPosition(button5Tier.getWidth() - tierRequired.getRealWidth() - 5f, 3f);
                    button5Tier.addActor(tierRequired);


                    // A check mark is drawn just right of each row whose requirement is strictly
                    // exceeded.
                    if (target.getAchievementValue() > ((AchievementTier) target.getTiers().get(i - 1)).getRequired()) {

                        Actor check = new Button(Textures.DONATE_CHECK.get());
                        check.setSize(17f, 15f);
                        check.setPosition(button5Tier.getX() + button5Tier.getWidth() + 5f, button5Tier.getY());
                        lowerBlock.addActor(check);
                    }

                }


            } else {
                //Нет данных

                Text noTiers = new Text( I18n.ACHIEVEMENTS_NO_TIERS_HERE.get(), Font.GAME, 16f, Color.WHITE);
                // Shown when the tier list exists but is empty; a null list leaves the panel with
                // only its frame.
                noTiers.setPosition(16f, 14f);
                lowerBlock.addActor(noTiers);
            }

        }

        button.addActor(colorActor);
        button.addActor(lowerBlock);
        // The panel goes behind the box so their 15-pixel overlap hides the panel's top, and it
        // starts hidden.
        lowerBlock.toBack();
        lowerBlock.setVisible(false);


        // Toggle shared by every clickable part of the card. Opening grows the card by the panel
        // height minus the 15 overlap and lifts the box by the same amount, so the panel shows
        // beneath it at y 0; a 112 panel adds 97. Closing reverses both.
        Runnable openAchies = new Runnable() {
            @Override
            public void run() {

               // Membership in openedAchies is the only record of the open state, so the toggle
               // and the rebuild path below agree.
               if (openedAchies.contains(target)) {
                   //сворачиваем
                   openedAchies.remove(target);

                   button.setHeight(button.getHeight() - lowerBlock.getHeight() + 15f);
                   colorActor.moveBy(0, -lowerBlock.getHeight() + 15f);
                   lowerBlock.setVisible(false);

               } else {
                   //разворачиваем
                   openedAchies.add(target);

                   button.setHeight(button.getHeight() + lowerBlock.getHeight() - 15f);
                   colorActor.moveBy(0, +lowerBlock.getHeight() - 15f);
                   lowerBlock.setVisible(true);
               }

                // The card's height changed, so the table must lay out again for the cards below
                // it to shift.
                scrollTable.invalidateHierarchy();

            }
        };


        tierTitle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openAchies.run();
            }
        });
        // The trophy is a project Button and receives the toggle through its onClick.
        trophyPointT.onClick(openAchies);
        totalPointsT.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openAchies.run();
            }
        });
        colorActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openAchies.run();
            }
        });

        // Tapping the rank shows a short message instead of toggling.
        rank.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.dialogs().shortMessage(  I18n.ACHIEVEMENTS_GT_NEXT2.get() );
            }
        });



        // Restores the expanded state for cards that were open before this rebuild, with the same
        // arithmetic as the toggle.
        if (openedAchies.contains(target)) {
            //разворачиваем

            button.setHeight(button.getHeight() + lowerBlock.getHeight() - 15f);
            colorActor.moveBy(0, +lowerBlock.getHeight() - 15f);
            lowerBlock.setVisible(true);

        }


        return  button;
    }

    /**
     * Sum of points over all tiers, 0 for an empty list; a card must reach it to count as
     * finished.
     */
    public int maxPoints(List tiers) {

        int res = 0;

        for (int i = 0; i < tiers.size(); i++) {

            res = res + ((AchievementTier) tiers.get(i)).getPoints();
        }

        return res;
    }




    /**
     * Paints a width x height rounded rectangle filled with a left-to-right gradient. xx runs over
     * rows and yy over columns, and pixels outside the shape are never drawn.
     */
    public static Pixmap getPixmapRoundedRectangleGradient(int width, int height, int cornerRadius, Color c1, Color c2)
    {

        Color cT;
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);


        for(int xx = 0; xx < height; xx++) {
            for (int yy = 0; yy < width; yy++) {

                boolean renderedAlready = false;

                // A pixel is inside if it lies in the horizontal or vertical band that excludes
                // the corner squares, or within radius of one of the four corner centres.
                if (  (xx >= cornerRadius && xx < height - cornerRadius ||   yy >= cornerRadius && yy < width - cornerRadius)   ) {

                    renderedAlready = true;
                };


                if (!renderedAlready) {


                    if ((xx - cornerRadius) * (xx - cornerRadius)  + (yy - cornerRadius) * (yy - cornerRadius)  <= cornerRadius * cornerRadius) {
                        renderedAlready = true;
                    }

                    if ((xx - cornerRadius) * (xx - cornerRadius)  + (yy - (width - cornerRadius)) * (yy - (width - cornerRadius))  <= cornerRadius * cornerRadius) {
                        renderedAlready = true;
                    }

                    if ((xx - (height - cornerRadius)) * (xx - (height - cornerRadius))  + (yy - cornerRadius) * (yy - cornerRadius)  <= cornerRadius * cornerRadius) {
                        renderedAlready = true;
                    }

                    if ((xx - (height - cornerRadius)) * (xx - (height - cornerRadius))  + (yy - (width - cornerRadius)) * (yy - (width - cornerRadius))  <= cornerRadius * cornerRadius) {
                        renderedAlready = true;
                    }



                }



                if (renderedAlready) {

                    if (width == 1) {

                        cT = new Color(c1).lerp(c2, 0f);
                    } else {
                        // Colour blends by column, from c1 at column 0 to c2 at the last column. A
                        // one-pixel-wide image would give 0/0, so it uses c1.
                        cT = new Color(c1).lerp(c2, yy / (float) (width - 1));

                    }
                    pixmap.setColor(cT);
                    pixmap.drawPixel(yy, xx);

                }

            }
        }

        return pixmap;
    }







    /**
     * Returns the cached cap texture for a tier: a 60x30 shape with radius 15 filled completely in
     * the tier colour, shown at 30x15. Tier 0 gets TIER_GREEN.
     */
    private TextureRegion generateStartBarProgress(int tierCurrent, int maxPossibleTier ) {


        Color startMain = TIER_GREEN;
        Color startMainS = TIER_GREEN;

        if (tierCurrent > 0 ) {

            startMain = getTierColor(tierCurrent, maxPossibleTier);
            startMainS = getTierColor(tierCurrent, maxPossibleTier);
        }


        // The key combines size, radius, percent, the colour's text form and a suffix, so caps
        // never collide with the full bars that share the cache.
        String hash = (  String.valueOf(55 + 5)  ) + "-" + "30" + "-" + "15"  + "-" + "100"  + startMain + "start";


        if (tierFrames.containsKey(hash)) {


           return (TextureRegion) tierFrames.get(hash);
        } else {

            Pixmap pixmap = getProgressRoundedRectangle(   55 + 5, 30,15,100, startMain,startMainS);

            Texture textureSolid = new Texture(pixmap);
            // The texture holds its own copy of the pixels, so the pixmap is released right away
            // while the texture stays in the cache.
            pixmap.dispose();
            TextureRegion tex = new TextureRegion(textureSolid);

            tierFrames.put(hash, tex);

            return tex;
        }

    }


    /**
     * Returns the cached light-grey track, 1030x30 at 100 percent; every card shares this one
     * texture.
     */
    private TextureRegion generateFonBarProgress() {

        int barWidthNow = (buttonWidth - 31);


        Color startMain = new Color(0xefefefff);
        Color startMainS = new Color(0xefefefff);


        String hash = (  String.valueOf(0 + (barWidthNow * 2))  +  "-" +     "30" +     "-" + "15"   +      "-" + "100"      +startMain)      ;


        if (tierFrames.containsKey(hash)) {


            return (TextureRegion) tierFrames.get(hash);
        } else {

            Pixmap pixmap = getProgressRoundedRectangle(  0 + (barWidthNow * 2), 30,15,100, startMain,startMainS);

            Texture textureSolid = new Texture(pixmap);
            pixmap.dispose();
            TextureRegion tex = new TextureRegion(textureSolid);

            tierFrames.put(hash, tex);

            return tex;
        }

    }


    /**
     * Returns a cached 1030x30 bar with a light-grey base and the tier colour covering percent of
     * the width from the left.
     */
    private TextureRegion generateBarProgress(int percent, int tierCurrent, int maxPossibleTier ) {

        // Percentages of 3 or less become 4, so 0 and 3 share one cached texture.
        if (percent <= 3) {

            percent = 4;
        }



        int barWidthNow = (buttonWidth - 31);

        Color startMain = TIER_GREEN;

        if (tierCurrent > 0 ) {

            startMain = getTierColor(tierCurrent, maxPossibleTier);
        }


        // Percent and colour are both in the key, so each tier colour and fill level is cached
        // separately.
        String hash = (  String.valueOf(  (buttonWidth - 31) * 2) ) + "-" + "30" + "-" + "15" + "-" + String.valueOf(percent)  + startMain ;


        if (tierFrames.containsKey(hash)) {


            return (TextureRegion) tierFrames.get(hash);
        } else {

            int end = barWidthNow * 2;

            Color startSec = new Color(0xefefefff);
            Color endSec = startMain;



            // The reference check works because getTierColor returns the TIER_SHINE field itself.
            // For shine, the flat bar is replaced by a gradient between two fixed colours over the
            // progress part.
            if (startMain == TIER_SHINE) {
                startSec = new Color(0xf82d3aff);
                endSec = new Color(0xb046ffff);
            }



            Pixmap pixmap = getProgressRoundedRectangle(  end, 30,15,percent, startSec, endSec );

            if (startMain == TIER_SHINE) {
                 pixmap = getGradientProgressRoundedRectangle(  end, 30,15,percent, new Color(0xefefefff), startSec, endSec );
            }




            Texture textureSolid = new Texture(pixmap);
            pixmap.dispose();
            TextureRegion tex = new TextureRegion(textureSolid);

            tierFrames.put(hash, tex);

            return tex;
        }

    }


    /**
     * Maps a tier to its colour for a card with the given maximum. In every branch the top tier is
     * TIER_SHINE, and earlier tiers take gold, purple, blue and green working backwards, so 3
     * tiers give purple, gold, shine. Tiers below 1 or above the maximum get TIER_GREEN.
     */
    public Color getTierColor(int tierCurrent, int maxPossibleTier) {

        Color result = TIER_GREEN;



        if ((tierCurrent > 0) && tierCurrent <= maxPossibleTier ) {

            List allTiersColors = new ArrayList();

            if (maxPossibleTier == 1) {

                allTiersColors.add(TIER_SHINE);

            }

            if (maxPossibleTier == 2) {

                allTiersColors.add(TIER_GOLD);
                allTiersColors.add(TIER_SHINE);

            }

            if (maxPossibleTier == 3) {

                allTiersColors.add(TIER_PURPLE);
                allTiersColors.add(TIER_GOLD);
                allTiersColors.add(TIER_SHINE);

            }
            if (maxPossibleTier == 4) {

                allTiersColors.add(TIER_BLUE);
                allTiersColors.add(TIER_PURPLE);
                allTiersColors.add(TIER_GOLD);
                allTiersColors.add(TIER_SHINE);

            }
            if (maxPossibleTier == 5) {

                allTiersColors.add(TIER_GREEN);
                allTiersColors.add(TIER_BLUE);
                allTiersColors.add(TIER_PURPLE);
                allTiersColors.add(TIER_GOLD);
                allTiersColors.add(TIER_SHINE);

            }

            // With more than five tiers, copies are inserted next to the last copy of blue,
            // purple, gold and then green in turn. For max 7, [G,B,P,Go] gains B at index 2 and
            // then P at index 4, giving G,B,B,P,P,Go, and then shine.
            if (maxPossibleTier > 5) {

                allTiersColors.add(TIER_GREEN);
                allTiersColors.add(TIER_BLUE);
                allTiersColors.add(TIER_PURPLE);
                allTiersColors.add(TIER_GOLD);

                Color[] arrayColors = new Color[] { TIER_BLUE, TIER_PURPLE, TIER_GOLD, TIER_GREEN };

                // The loop cycles the four colours by i modulo 4 and stops once the list holds max
                // - 1 colours, leaving the last slot for shine.
                for (int i = 0; allTiersColors.size() < (maxPossibleTier - 1); i++) {

                    insertAfterLast(allTiersColors, arrayColors[i % arrayColors.length] );
                }

                allTiersColors.add(TIER_SHINE);

            }

            // tierCurrent is 1-based, hence the minus one.
            result = (Color) allTiersColors.get(tierCurrent -1);





        }




        return result;
    }

    /**
     * Inserts newColor right after its last occurrence so copies stay adjacent; when it is absent
     * it goes in at index 1, after the first element.
     */
    private void insertAfterLast(List<Color> list, Color newColor) {

        int indexLast = list.lastIndexOf(newColor);

        if ( indexLast == -1 ) {
            indexLast = 0;
        }


        list.add(indexLast + 1, newColor);
    }


    /**
     * Works like the flat progress painter, except the filled part runs a gradient from
     * progressGradientStart at column 0 toward progressGradientEnd at the progress edge.
     */
    public static Pixmap getGradientProgressRoundedRectangle(int width, int height, int cornerRadius,
                                                             int progressInPercent, Color baseColor, Color progressGradientStart, Color progressGradientEnd) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        // Fill edge in pixels; 60 percent of 1030 is 618.
        float progressWidth = (progressInPercent / 100f) * width;

        for(int xx = 0; xx < height; xx++) {
            for (int yy = 0; yy < width; yy++) {
                // The outer test clips to the full track; pixels outside it are never drawn.
                if (isInRoundedRectangle(yy, xx, width, height, cornerRadius)) {

                    if (isInRoundedRectangle(yy, xx, progressWidth, height, cornerRadius)) {
                        // Градиент только для прогресс-зоны

                        float t;
                        if (progressWidth <= 1f) {
                            t = 0f;
                        } else {
                            // t is the column divided by the fill width, so it nears 1 at the
                            // fill's right edge. A fill of 1 pixel or less uses the start colour.
                            t = yy / (float) (progressWidth);
                        }
                        Color currentColor = new Color(progressGradientStart).lerp(progressGradientEnd, t);
                        pixmap.setColor(currentColor);
                    } else {
                        // Фон вне прогресс-зоны

                        pixmap.setColor(baseColor);
                    }

                    pixmap.drawPixel(yy, xx);
                }
            }
        }

        return pixmap;
    }




    /**
     * Paints a rounded rectangle. Pixels inside the rounded shape cut at percent of the width get
     * progressColor, the rest of the full shape gets baseColor, and pixels outside are never
     * drawn.
     */
    public static Pixmap getProgressRoundedRectangle(int width, int height, int cornerRadius,
                                                      int progressInPercent, Color baseColor, Color progressColor) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        float progressWidth = (progressInPercent / 100f) * width;

        for(int xx = 0; xx < height; xx++) {
            for (int yy = 0; yy < width; yy++) {
                if (isInRoundedRectangle(yy, xx, width, height, cornerRadius)) {
                    Color chosenColor;
                    // Testing the progress part with the same rounded test gives the fill its own
                    // rounded right end instead of a square cut.
                    if (isInRoundedRectangle(yy, xx, progressWidth, height, cornerRadius)) {

                        chosenColor = progressColor;
                    } else {

                        chosenColor = baseColor;
                    }
                    pixmap.setColor(chosenColor);
                    pixmap.drawPixel(yy, xx);
                }
            }
        }

        return pixmap;
    }

    /**
     * Tells whether pixel (px, py) lies in a rounded rectangle anchored at the origin; the width
     * is fractional so partial progress fills can be tested.
     */
    private static boolean isInRoundedRectangle(int px, int py, float width, int height, int radius) {


        // Проверка углов
        radius = Math.min(radius, (int) width);
        // Radius is clamped to the width and to half the height, so a 10.3-wide fill gets radius
        // 10. A width below 1 gives radius 0 and returns false, so a 0 percent fill paints
        // nothing.
        radius = Math.min(radius, (int) (height / 2));
        if (radius <= 0) {
            return false;
        }

        boolean renderedAlready = false;

        // With height 30 and radius 15 the row band is empty, so only the column band and the four
        // corner circles decide.
        if (  (py >= radius && py < height - radius ||   px >= radius && px < width - radius)   ) {

            renderedAlready = true;
        };


        if (!renderedAlready) {


            if ((px - radius) * (px - radius)  + (py - radius) * (py - radius)  <= radius * radius) {
                renderedAlready = true;
            }

            // Right-hand corner centres sit at width - radius, truncated to an int.
            if ((px - (int)(width - radius)) * (px - (int)(width - radius))  + (py - radius) * (py - radius)  <= radius * radius && width >= radius){
                renderedAlready = true;
            }

            if ((px - radius) * (px - radius)  + (py - (height - radius)) * (py - (height - radius))  <= radius * radius ) {
                renderedAlready = true;
            }

            if ((px - (int)(width - radius)) * (px - (int)(width - radius))  + (py - (height - radius)) * (py - (height - radius))  <= radius * radius  && width >= radius){
                renderedAlready = true;
            }



        }




        return renderedAlready;

    }


    /**
     * Turns seconds into compact text and leaves out zero parts: 90061 gives "1d 1h 1m 1s", 3600
     * gives "1h" and 0 gives "0s". Russian settings switch to Russian unit letters, and negative
     * input returns a fixed zero-seconds text.
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {

            String result = "0 sec";
            if (Game.settings().getLanguage() == I18n.Language.RU) {

                result = "0 сек";
             }


            return result;
        }

        long totalSeconds = seconds;

        // Each unit is taken out in turn, largest first, leaving the remainder for the next.
        long days = TimeUnit.SECONDS.toDays(totalSeconds);
        totalSeconds -= TimeUnit.DAYS.toSeconds(days);

        long hours = TimeUnit.SECONDS.toHours(totalSeconds);
        totalSeconds -= TimeUnit.HOURS.toSeconds(hours);

        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        totalSeconds -= TimeUnit.MINUTES.toSeconds(minutes);

        long remainingSeconds = totalSeconds;

        String dayLabel = "d";
        String hourLabel = "h";
        String minuteLabel = "m";
        String secondLabel = "s";

        if (Game.settings().getLanguage() == I18n.Language.RU) {

            dayLabel = "д";
            hourLabel = "ч";
            minuteLabel = "м";
            secondLabel = "с";
        }


        StringBuilder sb = new StringBuilder();

        if (days > 0) {
            sb.append(days).append(dayLabel);
        }

        if (hours > 0) {
            addSpaceIfNeeded(sb);
            sb.append(hours).append(hourLabel);
        }

        if (minutes > 0) {
            addSpaceIfNeeded(sb);
            sb.append(minutes).append(minuteLabel);
        }

        // Seconds are also printed when nothing else was, which is how 0 becomes "0s".
        if (remainingSeconds > 0 || sb.length() == 0) {
            addSpaceIfNeeded(sb);
            sb.append(remainingSeconds).append(secondLabel);
        }


        return sb.toString();
    }


    /**
     * Adds a separator only when something is already written, so there is never a leading space.
     */
    private static void addSpaceIfNeeded(StringBuilder sb) {
        if (sb.length() > 0) {
            sb.append(" ");
        }
    }

    //если длинное
    public static String formatDuration(long seconds) {
        // Same formatting as the int version, for a long count of seconds.
        if (seconds < 0) {

            String result = "0 sec";
            if (Game.settings().getLanguage() == I18n.Language.RU) {

                result = "0 сек";
            }


            return result;
        }

        long totalSeconds = seconds;

        long days = TimeUnit.SECONDS.toDays(totalSeconds);
        totalSeconds -= TimeUnit.DAYS.toSeconds(days);

        long hours = TimeUnit.SECONDS.toHours(totalSeconds);
        totalSeconds -= TimeUnit.HOURS.toSeconds(hours);

        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        totalSeconds -= TimeUnit.MINUTES.toSeconds(minutes);

        long remainingSeconds = totalSeconds;

        String dayLabel = "d";
        String hourLabel = "h";
        String minuteLabel = "m";
        String secondLabel = "s";

        if (Game.settings().getLanguage() == I18n.Language.RU) {

            dayLabel = "д";
            hourLabel = "ч";
            minuteLabel = "м";
            secondLabel = "с";
        }


        StringBuilder sb = new StringBuilder();

        if (days > 0) {
            sb.append(days).append(dayLabel);
        }

        if (hours > 0) {
            addSpaceIfNeeded(sb);
            sb.append(hours).append(hourLabel);
        }

        if (minutes > 0) {
            addSpaceIfNeeded(sb);
            sb.append(minutes).append(minuteLabel);
        }

        if (remainingSeconds > 0 || sb.length() == 0) {
            addSpaceIfNeeded(sb);
            sb.append(remainingSeconds).append(secondLabel);
        }


        return sb.toString();
    }


    @Override
    protected void backAction() {

        // Back leads to the donate main screen.
        Game.screens().toDonateMainScreen();
    }


}
