
EpicMusicPlayer_PlayList = {
  {
    {
      ["ListName"] = "My Songs",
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
  }, -- [2]
}
PlayerSettings = {
  ["volume"] = 0.8,
}
