/*
 * Menu action that puts the game in campaign mode and starts the mission at the current campaign
 * index.
 */
package Guardian;

class CampaignAction implements ListMenu.ActionListener {
	final GuardianGame game;
	
	CampaignAction(GuardianGame game) {
		this.game = game;
	}
	
	public void actionPerformed() {
		game.setGameMode(GuardianGame.GameMode.Campaign);
		game.newGame();
	}

}
