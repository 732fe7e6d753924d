/*
 * Hard-codes the word-audio picture books as static data. Five books are defined: School, Hobbies
 * & Sports, Family, Zoo and Opposite. Each has a cover title and drawable, a directory name, and
 * an immutable list of items that pair a display word with an mp3 file name and a png file name. A
 * static initializer builds the books once, when the class is first loaded, and appends them in
 * that order to the shared books list, so positions 0 to 4 follow that order. A separate palette
 * of seven colour strings is also exposed.
 */
package cn.dalnoro.english.data;

import cn.dalnoro.english.R;
import cn.dalnoro.english.entity.WordAudioBook;
import cn.dalnoro.english.entity.WordAudioCover;
import cn.dalnoro.english.entity.WordAudioItem;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 固定数据
 * -------------------------------------------------------------------
 */
public class WordAudioData {

    /**
     * The value ends in a slash, so a directory name concatenated directly onto it needs no
     * separator of its own.
     */
    public static final String ROOT_DIR = "words/";
    /**
     * This is a public, mutable ArrayList. It is empty until the static block runs and holds five
     * books afterwards. Any caller that adds or removes entries shifts the indices other code may
     * rely on.
     */
    public static List<WordAudioBook> books = new ArrayList<>();

    /**
     * Arrays.asList returns a fixed-size list of seven entries, so set works but add or remove
     * throws UnsupportedOperationException.
     */
    public static List<String> backgroundColors = Arrays.asList("#A7A1C4", "#FFD51C", "#9FD169", "#88DBD0", "#F0B36E", "#F59590", "#82A4E8");

    static {
        // The static block runs once under the JVM's class-initialisation lock, so every reader
        // sees all five books fully built.
        WordAudioBook book0 = new WordAudioBook();
        // The cover pairs a display title with a drawable resource id; the title, the drawable
        // name and dirName are independent strings.
        book0.cover = new WordAudioCover("School", R.mipmap.at_school);
        book0.dirName = "at_school";
        // ImmutableList.Builder rejects null elements, and the built list cannot be changed later.
        // Item order is exactly the order of the add calls: 18 items here.
        book0.content = new ImmutableList.Builder<WordAudioItem>()
                .add(new WordAudioItem("bookcase", "bookcase.mp3", "bookcase.png"))
                .add(new WordAudioItem("calculator", "calculator.mp3", "calculator.png"))
                .add(new WordAudioItem("classroom", "classroom.mp3", "classroom.png"))
                .add(new WordAudioItem("computer room", "computer_room.mp3", "computer_room.png"))
                .add(new WordAudioItem("globe", "globe.mp3", "globe.png"))
                .add(new WordAudioItem("glue", "glue.mp3", "glue.png"))
                .add(new WordAudioItem("library", "library.mp3", "library.png"))
                .add(new WordAudioItem("lunch box", "lunch_box.mp3", "lunch_box.png"))
                .add(new WordAudioItem("map", "map.mp3", "map.png"))
                .add(new WordAudioItem("paper", "paper.mp3", "paper.png"))
                .add(new WordAudioItem("pen", "pen.mp3", "pen.png"))
                .add(new WordAudioItem("pencil", "pencil.mp3", "pencil.png"))
                .add(new WordAudioItem("pencil case", "pencil_case.mp3", "pencil_case.png"))
                .add(new WordAudioItem("pencil sharpener", "pencil_sharpener.mp3", "pencil_sharpener.png"))
                .add(new WordAudioItem("robot", "robot.mp3", "robot.png"))
                .add(new WordAudioItem("rubber", "rubber.mp3", "rubber.png"))
                .add(new WordAudioItem("ruler", "ruler.mp3", "ruler.png"))
                .add(new WordAudioItem("scissors", "scissors.mp3", "scissors.png"))
                .build();
        // Added first, so this book sits at index 0.
        books.add(book0);

        WordAudioBook book1 = new WordAudioBook();
        // The drawable is hobbes_sports while dirName is hobbies_sports; each is used as written.
        book1.cover = new WordAudioCover("Hobbies & Sports", R.mipmap.hobbes_sports);
        book1.dirName = "hobbies_sports";
        // 27 items, including three-word entries such as "playing the guitar", which becomes
        // playing_the_guitar.mp3.
        book1.content = new ImmutableList.Builder<WordAudioItem>()
                .add(new WordAudioItem("acting", "acting.mp3", "acting.png"))
                .add(new WordAudioItem("baseball", "baseball.mp3", "baseball.png"))
                .add(new WordAudioItem("boxing", "boxing.mp3", "boxing.png"))
                .add(new WordAudioItem("dancing", "dancing.mp3", "dancing.png"))
                .add(new WordAudioItem("diving", "diving.mp3", "diving.png"))
                .add(new WordAudioItem("drawing", "drawing.mp3", "drawing.png"))
                .add(new WordAudioItem("fishing", "fishing.mp3", "fishing.png"))
                .add(new WordAudioItem("football", "football.mp3", "football.png"))
                .add(new WordAudioItem("gardening", "gardening.mp3", "gardening.png"))
                .add(new WordAudioItem("hiking", "hiking.mp3", "hiking.png"))
                .add(new WordAudioItem("hockey", "hockey.mp3", "hockey.png"))
                .add(new WordAudioItem("judo", "judo.mp3", "judo.png"))
                .add(new WordAudioItem("painting", "painting.mp3", "painting.png"))
                .add(new WordAudioItem("playing cards", "playing_cards.mp3", "playing_cards.png"))
                .add(new WordAudioItem("playing chess", "playing_chess.mp3", "playing_chess.png"))
                .add(new WordAudioItem("playing the guitar", "playing_the_guitar.mp3", "playing_the_guitar.png"))
                .add(new WordAudioItem("racket", "racket.mp3", "racket.png"))
                .add(new WordAudioItem("reading", "reading.mp3", "reading.png"))
                .add(new WordAudioItem("rowing", "rowing.mp3", "rowing.png"))
                .add(new WordAudioItem("rugby", "rugby.mp3", "rugby.png"))
                .add(new WordAudioItem("sewing", "sewing.mp3", "sewing.png"))
                .add(new WordAudioItem("singing", "singing.mp3", "singing.png"))
                .add(new WordAudioItem("skiing", "skiing.mp3", "skiing.png"))
                .add(new WordAudioItem("squash", "squash.mp3", "squash.png"))
                .add(new WordAudioItem("swimming", "swimming.mp3", "swimming.png"))
                .add(new WordAudioItem("tennis", "tennis.mp3", "tennis.png"))
                .add(new WordAudioItem("writing letters", "writing_letters.mp3", "writing_letters.png"))
                .build();
        // Index 1.
        books.add(book1);

        WordAudioBook book2 = new WordAudioBook();
        // The cover drawable and dirName share the string my_family here.
        book2.cover = new WordAudioCover("Family", R.mipmap.my_family);
        book2.dirName = "my_family";
        // 11 items.
        book2.content = new ImmutableList.Builder<WordAudioItem>()
                .add(new WordAudioItem("aunt", "aunt.mp3", "aunt.png"))
                .add(new WordAudioItem("brother", "brother.mp3", "brother.png"))
                .add(new WordAudioItem("cousin", "cousin.mp3", "cousin.png"))
                .add(new WordAudioItem("daughter", "daughter.mp3", "daughter.png"))
                .add(new WordAudioItem("father", "father.mp3", "father.png"))
                .add(new WordAudioItem("grandma", "grandma.mp3", "grandma.png"))
                .add(new WordAudioItem("grandpa", "grandpa.mp3", "grandpa.png"))
                .add(new WordAudioItem("mother", "mother.mp3", "mother.png"))
                .add(new WordAudioItem("sister", "sister.mp3", "sister.png"))
                .add(new WordAudioItem("son", "son.mp3", "son.png"))
                .add(new WordAudioItem("uncle", "uncle.mp3", "uncle.png"))
                .build();
        // Index 2.
        books.add(book2);

        WordAudioBook book3 = new WordAudioBook();
        book3.cover = new WordAudioCover("Zoo", R.mipmap.in_the_zoo);
        book3.dirName = "in_the_zoo";
        // 31 items. The list is not sorted: iguana and insect come before alligator, and that
        // order is kept.
        book3.content = new ImmutableList.Builder<WordAudioItem>()
                .add(new WordAudioItem("iguana", "iguana.mp3", "iguana.png"))
                .add(new WordAudioItem("insect", "insect.mp3", "insect.png"))
                .add(new WordAudioItem("alligator", "alligator.mp3", "alligator.png"))
                .add(new WordAudioItem("ant", "ant.mp3", "ant.png"))
                .add(new WordAudioItem("bear", "bear.mp3", "bear.png"))
                .add(new WordAudioItem("bird", "bird.mp3", "bird.png"))
                .add(new WordAudioItem("deer", "deer.mp3", "deer.png"))
                .add(new WordAudioItem("elephant", "elephant.mp3", "elephant.png"))
                .add(new WordAudioItem("flamingo", "flamingo.mp3", "flamingo.png"))
                .add(new WordAudioItem("fox", "fox.mp3", "fox.png"))
                .add(new WordAudioItem("frog", "frog.mp3", "frog.png"))
                .add(new WordAudioItem("goat", "goat.mp3", "goat.png"))
                .add(new WordAudioItem("goose", "goose.mp3", "goose.png"))
                .add(new WordAudioItem("gorilla", "gorilla.mp3", "gorilla.png"))
                .add(new WordAudioItem("kangaroo", "kangaroo.mp3", "kangaroo.png"))
                .add(new WordAudioItem("koala", "koala.mp3", "koala.png"))
                .add(new WordAudioItem("leopard", "leopard.mp3", "leopard.png"))
                .add(new WordAudioItem("lion", "lion.mp3", "lion.png"))
                .add(new WordAudioItem("monkey", "monkey.mp3", "monkey.png"))
                .add(new WordAudioItem("mouse", "mouse.mp3", "mouse.png"))
                .add(new WordAudioItem("ostrich", "ostrich.mp3", "ostrich.png"))
                .add(new WordAudioItem("panda", "panda.mp3", "panda.png"))
                .add(new WordAudioItem("penguin", "penguin.mp3", "penguin.png"))
                .add(new WordAudioItem("rhino", "rhino.mp3", "rhino.png"))
                .add(new WordAudioItem("skunk", "skunk.mp3", "skunk.png"))
                .add(new WordAudioItem("snake", "snake.mp3", "snake.png"))
                .add(new WordAudioItem("spider", "spider.mp3", "spider.png"))
                .add(new WordAudioItem("tiger", "tiger.mp3", "tiger.png"))
                .add(new WordAudioItem("turtle", "turtle.mp3", "turtle.png"))
                .add(new WordAudioItem("yak", "yak.mp3", "yak.png"))
                .add(new WordAudioItem("zebra", "zebra.mp3", "zebra.png"))
                .build();
        // Index 3.
        books.add(book3);

        WordAudioBook book4 = new WordAudioBook();
        // The drawable is opposite_descriptions while dirName is opposite_description; they differ
        // by one letter and are used as written.
        book4.cover = new WordAudioCover("Opposite", R.mipmap.opposite_descriptions);
        book4.dirName = "opposite_description";
        // 16 items, each a pair of opposites. Unlike the other books, the file names join the two
        // words with no separator, so "big small" becomes bigsmall.mp3.
        book4.content = new ImmutableList.Builder<WordAudioItem>()
                .add(new WordAudioItem("beautiful ugly", "beautifulugly.mp3", "beautifulugly.png"))
                .add(new WordAudioItem("big small", "bigsmall.mp3", "bigsmall.png"))
                .add(new WordAudioItem("bitter sweet", "bittersweet.mp3", "bittersweet.png"))
                .add(new WordAudioItem("cold hot", "coldhot.mp3", "coldhot.png"))
                .add(new WordAudioItem("dry wet", "drywet.mp3", "drywet.png"))
                .add(new WordAudioItem("empty full", "emptyfull.mp3", "emptyfull.png"))
                .add(new WordAudioItem("fast slow", "fastslow.mp3", "fastslow.png"))
                .add(new WordAudioItem("fat thin", "fatthin.mp3", "fatthin.png"))
                .add(new WordAudioItem("hard soft", "hardsoft.mp3", "hardsoft.png"))
                .add(new WordAudioItem("heavy light", "heavylight.mp3", "heavylight.png"))
                .add(new WordAudioItem("high low", "highlow.mp3", "highlow.png"))
                .add(new WordAudioItem("light dark", "lightdark.mp3", "lightdark.png"))
                .add(new WordAudioItem("long short", "longshort.mp3", "longshort.png"))
                .add(new WordAudioItem("strong weak", "strongweak.mp3", "strongweak.png"))
                .add(new WordAudioItem("thick thin", "thickthin.mp3", "thickthin.png"))
                .add(new WordAudioItem("young old", "youngold.mp3", "youngold.png"))
                .build();
        // Added last at index 4, giving 103 items across all five books.
        books.add(book4);
    }

}
