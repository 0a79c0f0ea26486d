package boost;

/** Boost state changed; the match screen reloads the boost config. */
public class BoostEvent {
}
