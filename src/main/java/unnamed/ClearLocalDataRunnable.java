/*
 * Confirmation action for the clear-data account item. It deletes all local data, then reloads the
 * account view's instant list so the list is rebuilt after the delete.
 */
package unnamed;

final class ClearLocalDataRunnable implements Runnable {

    private AccountItemClickListener owner;

    ClearLocalDataRunnable(AccountItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.deleteAllLocalData();
        this.owner.view.parentData.getParentAccView().reloadInstantList(this.owner.view.getContext());
    }

}
