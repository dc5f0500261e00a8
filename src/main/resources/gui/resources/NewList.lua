
EpicMusicPlayer_PlayList = {
  {
    {
      ["ListName"] = "Playlist",
      ["PlaylistVersion"] = "1.0",
      ["MusicDir"] = "Interface\\AddOns\\EpicMusicPlayer\\MP3\\",
    }, -- [1]
  }, -- [1]
  {
    {
      ["ListName"] = "Ingame",
      ["PlaylistVersion"] = "1.0",
      ["MusicDir"] = "Interface\\AddOns\\EpicMusicPlayer\\MP3\\",
    }, -- [1]
    {
      ["Album"] = "ingame",
      ["Song"] = "Town",
      ["Name"] = "Sound\\Music\\Town.mp3",
      ["Length"] = 180,
      ["Artist"] =  "Ingame",
    }, -- [2]
    {
      ["Album"] = "ingame",
      ["Song"] = "Forest",
      ["Name"] = "Sound\\Music\\Forest.mp3",
      ["Length"] = 150,
      ["Artist"] =  "Ingame",
    }, -- [3]
    {
      ["Album"] = "ingame",
      ["Song"] = "Tavern",
      ["Name"] = "Sound\\Music\\Tavern.mp3",
      ["Length"] = 120,
      ["Artist"] =  "Ingame",
    }, -- [4]
  }, -- [2]
}
