package c.p.a.j.a.a;

/**
 * Stand-in for the FishBun image adapter (how the album loads its images). The plain album
 * screen shows no images, so it has no members.
 */
public class a_2 {
}
