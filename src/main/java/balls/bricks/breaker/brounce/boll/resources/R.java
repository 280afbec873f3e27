package balls.bricks.breaker.brounce.boll.resources;

public final class R {
  private R() {
  }

  public static final class xml {
    public static final int filepaths = 2131689472;

    private xml() {
    }
  }
}
