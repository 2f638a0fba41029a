/*
 * Builds the game's ListMenu screens, wiring each text item to a listener that calls into
 * GuardianGame. Each factory creates a fresh menu, adds its items in display order, and calls
 * updateItems once after the last item. The main menu can lead to the campaign submenu, and the
 * load and save menus produce one item for each given MapFile followed by a Return item that has
 * no listener.
 */
package Guardian;

/**
 * Class of methods for easily creating the menus used in the game.
 */
public class MenuFactory {
	private MenuFactory() {
		// should not be instantiated and only has static methods
	}
	
	public static ListMenu createMainMenu(final GuardianGame ga) {
		ListMenu mainMenu = new ListMenu(ga);
		ListMenu.ActionListener campaignAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				// A nonzero mission index means campaign progress exists, so the player is offered
				// the choice to continue or reset; otherwise a campaign starts directly.
				if (ga.getMissionIndex() != 0) {
					ga.addObject(createCampaignMenu(ga));
				} else {
					ga.setGameMode(GuardianGame.GameMode.Campaign);
					ga.newGame();
				}
			}
		};
		mainMenu.addListItem(mainMenu.new TextItem("Campaign", campaignAction));
		ListMenu.ActionListener randomMapAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				ga.newRandomGame();
			}
		};
		mainMenu.addListItem(mainMenu.new TextItem("Play Random Map", randomMapAction));
		ListMenu.ActionListener loadMapAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				ga.displayLoadMapMenu();
			}
		};
		mainMenu.addListItem(mainMenu.new TextItem("Play Saved Map", loadMapAction));
		ListMenu.ActionListener inputAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				// Controls setup is triggered only by resetting key status; no separate menu is
				// built here.
				ga.resetKeyStatus();
			}
		};
		mainMenu.addListItem(mainMenu.new TextItem("Controls Setup", inputAction));
		ListMenu.ActionListener exitAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				System.exit(1337);
			}
		};
		mainMenu.addListItem(mainMenu.new TextItem("Exit", exitAction));
		mainMenu.updateItems();
		return mainMenu;
	}
	
	public static ListMenu createCampaignMenu(final GuardianGame ga) {
		ListMenu campaignMenu = new ListMenu(ga);
		ListMenu.ActionListener continueAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				ga.setGameMode(GuardianGame.GameMode.Campaign);
				ga.newGame();
			}
		};
		campaignMenu.addListItem(campaignMenu.new TextItem("Continue Campaign", continueAction));
		ListMenu.ActionListener resetAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				// The campaign is reset before the mode is set and the new game starts, so newGame
				// sees the cleared progress.
				ga.resetCampaign();
				ga.setGameMode(GuardianGame.GameMode.Campaign);
				ga.newGame();
			}
		};
		campaignMenu.addListItem(campaignMenu.new TextItem("New Campaign", resetAction));
		campaignMenu.updateItems();
		return campaignMenu;
	}
	
	/**
	 * Offers saving the current map and a screenshot; Return is added last with a null listener.
	 */
	public static ListMenu createSpecialMenu(final GuardianGame ga) {
		ListMenu specialMenu = new ListMenu(ga);
		ListMenu.ActionListener saveMapAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				ga.saveMap();
			}
		};
		specialMenu.addListItem(specialMenu.new TextItem("Save map", saveMapAction));
		ListMenu.ActionListener screenshotAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				ga.takeScreenshot();
			}
		};
		specialMenu.addListItem(specialMenu.new TextItem("Take Screenshot", screenshotAction));
		specialMenu.addListItem(specialMenu.new TextItem("Return", null));
		specialMenu.updateItems();
		return specialMenu;
	}
	
	public static ListMenu createDifficultyMenu(final GuardianGame ga) {
		ListMenu difficultyMenu = new ListMenu(ga);
		ListMenu.ActionListener easyAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				// Each difficulty item sets the difficulty first and then starts a new game, so
				// the game begins with the chosen setting.
				ga.setDifficulty(GuardianGame.GameDif.EASY);
				ga.newGame();
			}
		};
		difficultyMenu.addListItem(difficultyMenu.new TextItem("Easy", easyAction));
		ListMenu.ActionListener mediumAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				ga.setDifficulty(GuardianGame.GameDif.NORMAL);
				ga.newGame();
			}
		};
		difficultyMenu.addListItem(difficultyMenu.new TextItem("Normal", mediumAction));
		ListMenu.ActionListener hardAction = new ListMenu.ActionListener() {
			public void actionPerformed() {
				ga.setDifficulty(GuardianGame.GameDif.HARD);
				ga.newGame();
			}
		};
		difficultyMenu.addListItem(difficultyMenu.new TextItem("Hard", hardAction));
		difficultyMenu.updateItems();
		return difficultyMenu;
	}
	
	public static ListMenu createLoadMapMenu(final GuardianGame ga, final MapFile[] mapFiles) {
		ListMenu menu = new ListMenu(ga);
		// Each listener captures its own final file, so each item loads the file it is labelled
		// with.
		for (final MapFile file : mapFiles) {
			ListMenu.ActionListener loadAction = new ListMenu.ActionListener() {
				public void actionPerformed() {
					ga.loadMapFile(file);
				}
			};
			menu.addListItem(menu.new TextItem(file.name, loadAction));
		}
		menu.addListItem(menu.new TextItem("Return", null));
		menu.updateItems();
		return menu;
	}
	
	public static ListMenu createSaveMapMenu(final GuardianGame ga, final MapFile[] mapFiles) {
		ListMenu menu = new ListMenu(ga);
		for (final MapFile file : mapFiles) {
			ListMenu.ActionListener saveAction = new ListMenu.ActionListener() {
				public void actionPerformed() {
					ga.saveMapToFile(file);
				}
			};
			// Files that do not exist yet are labelled >name< and existing ones *name*; both
			// labels save to the file, which may write over an existing map.
			if (!file.exists()) {
				menu.addListItem(menu.new TextItem(">" + file.name + "<", saveAction));
			} else {
				menu.addListItem(menu.new TextItem("*" + file.name + "*", saveAction));
			}
		}
		menu.addListItem(menu.new TextItem("Return", null));
		menu.updateItems();
		return menu;
	}
}
