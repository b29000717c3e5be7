package unnamed;

final class ToggleFlagAction2
  implements Action
{
  private ShopScreen3 owner;

  ToggleFlagAction2(ShopScreen3 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
      // The first press only closes an open popup; with no popup it closes the shop.
      if (this.owner.showPopup) {
        this.owner.showPopup = false;
      } else {
          this.owner.transitioning = true;
      }
  }
}
