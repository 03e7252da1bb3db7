/*
 * Maps each tutorial flow to the ordered pages shown for it, each page holding three string
 * resource IDs: one for the image, one for the title and one for the subtitle. The lists are built
 * fresh on each call from fixed resource references, so nothing is shared or cached between
 * callers, and the caller resolves the IDs to text. Pages appear in the order of the page numbers
 * in their resource names.
 */
package nl.nornedex.gourban.app.utils

import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialFlow.*
import nl.nornedex.gourban.app.presentation.ui.tutorial.TutorialPageContent

/**
 * Has no state of its own; its single function lives in the companion object so it can be called
 * without an instance.
 */
class TutorialUtil {

    companion object {
        /**
         * The when is an expression without an else branch, so it must cover every TutorialFlow
         * constant; adding a flow fails compilation here until a page list is added for it.
         */
        fun getTutorialPages(tutorialFlow: TutorialFlow): List<TutorialPageContent> = when(tutorialFlow) {
            // Three pages from the car_sharing keys; the image entry is a string resource rather
            // than a drawable, so whoever shows it must resolve the string first.
            CAR_SHARING -> listOf(
                TutorialPageContent(
                    image = R.string.tutorial_car_sharing_page_1_image_url,
                    title = R.string.tutorial_car_sharing_page_1_title,
                    subtitle = R.string.tutorial_car_sharing_page_1_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_car_sharing_page_2_image_url,
                    title = R.string.tutorial_car_sharing_page_2_title,
                    subtitle = R.string.tutorial_car_sharing_page_2_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_car_sharing_page_3_image_url,
                    title = R.string.tutorial_car_sharing_page_3_title,
                    subtitle = R.string.tutorial_car_sharing_page_3_subtitle
                ),
            )

            // Four pages from the onboarding keys; the vehicle flows below use separately named
            // onboarding_moped, onboarding_car and onboarding_bike keys, so editing these texts
            // does not change them.
            ONBOARDING -> listOf(
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_page_1_image_url,
                    title = R.string.tutorial_onboarding_page_1_title,
                    subtitle = R.string.tutorial_onboarding_page_1_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_page_2_image_url,
                    title = R.string.tutorial_onboarding_page_2_title,
                    subtitle = R.string.tutorial_onboarding_page_2_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_page_3_image_url,
                    title = R.string.tutorial_onboarding_page_3_title,
                    subtitle = R.string.tutorial_onboarding_page_3_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_page_4_image_url,
                    title = R.string.tutorial_onboarding_page_4_title,
                    subtitle = R.string.tutorial_onboarding_page_4_subtitle
                ),
            )

            // A single page built from the scooter_with_topcase keys, so this flow shows the same
            // content whatever vehicle the rental used.
            END_RENTAL -> listOf(
                TutorialPageContent(
                    image = R.string.tutorial_end_rental_scooter_with_topcase_page_1_image_url,
                    title = R.string.tutorial_end_rental_scooter_with_topcase_page_1_title,
                    subtitle = R.string.tutorial_end_rental_scooter_with_topcase_page_1_subtitle
                ),
            )

            // Four pages, the same count as the bike flow but with their own moped resources.
            HOW_WORKS_MOPED -> listOf(
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_moped_page_1_image_url,
                    title = R.string.tutorial_onboarding_moped_page_1_title,
                    subtitle = R.string.tutorial_onboarding_moped_page_1_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_moped_page_2_image_url,
                    title = R.string.tutorial_onboarding_moped_page_2_title,
                    subtitle = R.string.tutorial_onboarding_moped_page_2_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_moped_page_3_image_url,
                    title = R.string.tutorial_onboarding_moped_page_3_title,
                    subtitle = R.string.tutorial_onboarding_moped_page_3_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_moped_page_4_image_url,
                    title = R.string.tutorial_onboarding_moped_page_4_title,
                    subtitle = R.string.tutorial_onboarding_moped_page_4_subtitle
                ),
            )
            // A single page, unlike the four of the moped and bike flows.
            HOW_WORKS_CAR -> listOf(
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_car_page_1_image_url,
                    title = R.string.tutorial_onboarding_car_page_1_title,
                    subtitle = R.string.tutorial_onboarding_car_page_1_subtitle
                )
            )
            // Four pages from the onboarding_bike keys, the last branch needed for the when to be
            // exhaustive.
            HOW_WORKS_BIKE -> listOf(
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_bike_page_1_image_url,
                    title = R.string.tutorial_onboarding_bike_page_1_title,
                    subtitle = R.string.tutorial_onboarding_bike_page_1_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_bike_page_2_image_url,
                    title = R.string.tutorial_onboarding_bike_page_2_title,
                    subtitle = R.string.tutorial_onboarding_bike_page_2_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_bike_page_3_image_url,
                    title = R.string.tutorial_onboarding_bike_page_3_title,
                    subtitle = R.string.tutorial_onboarding_bike_page_3_subtitle
                ),
                TutorialPageContent(
                    image = R.string.tutorial_onboarding_bike_page_4_image_url,
                    title = R.string.tutorial_onboarding_bike_page_4_title,
                    subtitle = R.string.tutorial_onboarding_bike_page_4_subtitle
                ),
            )
        }
    }
}
