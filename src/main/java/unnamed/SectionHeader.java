/*
 * Holds a group title and its content y for AlphabetListScreen.
 */
package unnamed;

final class SectionHeader
{

    String title;
    int scrollY;

    SectionHeader(AlphabetListScreen screen)
    {
    }
}
